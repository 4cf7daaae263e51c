/*
 * Registers a setText method for H5 and RN pages. Its handler takes the raw JSON parameters
 * through execute2 and reads the "text" value when one is given.
 */
package com.netease.lookabroad.appcommon.webview.actionsheet;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.handler.AbstractHandler;
import com.netease.cloudmusic.core.jsbridge.handler.EventHandlerBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * setText 的 JS 接口，目前只读取 text 参数
 */
public class TextBridge extends EventHandlerBase {

  public TextBridge(JsBridgeDispatcher bridge) {
    super(bridge);
  }

  @Override
  public boolean supports(ContainerType type) {
    return ContainerType.H5 == type || ContainerType.RN == type;
  }

  @Override
  protected void registerHandlers() {
    handlerClasses.put("setText", SetTextHandler.class);
  }

  private static class SetTextHandler extends AbstractHandler {
    public SetTextHandler(JsBridgeDispatcher bridge) {
      super(bridge);
    }

    @Override
    public boolean supports(ContainerType type) {
      return ContainerType.H5 == type || ContainerType.RN == type;
    }

    @Override
    public void execute2(@Nullable JSONObject in, long requestCode, @Nullable String responseId) {
      // Null parameters, a missing "text" key and an explicit JSON null all skip the read, so none
      // of them reach getString.
      if(in!=null&&!in.isNull("text")){
        try {
          // getString converts non-string values, so a number 5 is read as "5"; a JSONException is
          // logged and not passed on to the page.
          in.getString("text");
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
