/*
 * Serializable bundle of share fields passed to platforms. validate checks it by type before a
 * share and may rewrite it in place. Type 0 is resolved to 2 or 3 depending on whether an image
 * path or URL is present. Empty required content throws in debuggable builds; otherwise types 0
 * and 3 fall back to a default link, and type 2 passes unchanged. The copy constructor copies
 * field references, so thumbData and extraData stay shared with the source.
 */
package com.netease.cloudmusic.share.framework;

import android.text.TextUtils;

import com.netease.cloudmusic.utils.AppUtils;

import java.io.Serializable;

public class ShareContent2 implements Serializable {
    public String id;
    public int resType = 26;
    public String title;
    public String desc;
    public String imagePath;
    public String imageUrl;
    public String musicUrl;
    public String musicDataUrl;
    public String videoUrl;
    public String webpageUrl;
    public Serializable extraData;             //额外数据
    public byte[] thumbData;                   //缩略图数据
    public int type = 0;                       //分享类型,默认为空类型

    /**
     * Returns true whenever it returns; refusals surface only as IllegalArgumentException in
     * debuggable builds. Types other than 0, 2 and 3 pass unchanged.
     */
    protected  boolean validate(){
        switch (type){
            case 2:
                // Type 2 with no image throws only in debuggable builds; otherwise it passes
                // unchanged, with no fallback.
                if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(imageUrl) && AppUtils.isDebuggable()) {
                    throw new IllegalArgumentException("分享图片为空，无法分享");
                }
                break;
            case 3:
                if (TextUtils.isEmpty(webpageUrl)) {
                    if(AppUtils.isDebuggable()){
                        throw new IllegalArgumentException("分享链接为空，无法分享");
                    }else{
                        // Outside debuggable builds an empty link is replaced, so the share can go
                        // ahead with the default link.
                        webpageUrl = "https://app.example";
                    }
                }
                break;
            // Case 0 is last in the switch, so it needs no break. For example, type 0 with only
            // webpageUrl set becomes 3, with imageUrl set becomes 2, and with nothing set in a
            // non-debuggable build receives the fallback link and becomes 3.
            case 0:
                if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(webpageUrl)) {
                    if(AppUtils.isDebuggable()){
                        throw new IllegalArgumentException("分享内容为空，无法分享");
                    }else{
                        webpageUrl = "https://app.example";
                    }
                }
                // without an image the content falls back to a link share
                if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(imageUrl)) {
                    this.type = 3;
                } else {
                    this.type = 2;
                }
        }
        return true;
    }



    @Override
    public String toString() {
        // Reports only whether thumbData is null, not its bytes.
        return "ShareContent{" +
                "id='" + id + '\'' +
                ", resType=" + resType +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", musicUrl='" + musicUrl + '\'' +
                ", musicDataUrl='" + musicDataUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", webpageUrl='" + webpageUrl + '\'' +
                ", extraData=" + extraData +
                ", thumbData=" + (thumbData == null) +
                ", type=" + type +
                '}';
    }

    public ShareContent2() {

    }

    /**
     * Copies references field by field, so the thumbData array and extraData are shared; a null
     * argument throws NullPointerException.
     */
    public ShareContent2(ShareContent2 shareContent) {
        this.id = shareContent.id;
        this.resType = shareContent.resType;
        this.title = shareContent.title;
        this.desc = shareContent.desc;
        this.imagePath = shareContent.imagePath;
        this.imageUrl = shareContent.imageUrl;
        this.webpageUrl = shareContent.webpageUrl;
        this.musicUrl = shareContent.musicUrl;
        this.musicDataUrl = shareContent.musicDataUrl;
        this.videoUrl = shareContent.videoUrl;
        this.extraData = shareContent.extraData;
        this.thumbData = shareContent.thumbData;
        this.type = shareContent.type;
    }


}
