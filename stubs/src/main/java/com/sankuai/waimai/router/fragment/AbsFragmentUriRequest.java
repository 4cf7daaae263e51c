// Stand-in for the router library's fragment request base: names how a fragment route is shown.
package com.sankuai.waimai.router.fragment;

public abstract class AbsFragmentUriRequest {
    protected abstract StartFragmentAction getStartFragmentAction();
}
