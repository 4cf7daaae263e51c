/*
 * Launches RechargeDialog through DialogLauncher when the router calls launchDialog. The activity
 * and argument bundle pass through unchanged, and the last two arguments are fixed at false and
 * null. The constructor hands vars to DialogFragmentHandler.
 */
package com.sankuai.waimai.router.generated.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.netease.cloudmusic.bottom.DialogLauncher;
import com.netease.lookabroad.pay.RechargeDialog;
import com.sankuai.waimai.router.fragment.dialog.DialogFragmentHandler;

import java.util.Map;

public class RechargeDialogDialogFragmentHandler extends DialogFragmentHandler {
  public RechargeDialogDialogFragmentHandler(Map<String, Integer> vars) {
    super(vars);
  }

  @Override
  public void launchDialog(FragmentActivity fragmentActivity, Bundle bundle) {
    DialogLauncher.launch(fragmentActivity, RechargeDialog.class, bundle, false, null);
  }
}
