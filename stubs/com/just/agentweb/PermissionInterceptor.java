/*
 * Stand-in for AgentWeb's com.just.agentweb.PermissionInterceptor (library not served here): asked before the page gets a permission; true takes the request.
 */
package com.just.agentweb;

public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
