package com.lcodecore.tkrefreshlayout;

/**
 * STAND-IN for the tkrefreshlayout library's listener of the pull and the refresh (not served):
 * override what is wanted.
 */
public abstract class RefreshListenerAdapter {

    /** The pull was released past the header's height: the refresh starts. */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** While pulling: fraction is the pulled distance over the header's height. */
    public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
    }
}
