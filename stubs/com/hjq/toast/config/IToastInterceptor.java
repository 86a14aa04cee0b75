/* Stand-in for the Toast library's interceptor type (com.github.getActivity Toast, not served by any registry):
   own code written from this app's callers. */
package com.hjq.toast.config;

/** 吐司拦截器：返回 true 则不显示 */
public interface IToastInterceptor {

    boolean intercept(CharSequence text);
}
