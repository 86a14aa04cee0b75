/* Stand-in for com.hjq.permissions.OnPermissionCallback (com.github.getActivity XXPermissions, not served by any
   registry): own code written from this app's callers. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** all：是否全部授予 */
    void onGranted(List<String> permissions, boolean all);

    /** never：是否有权限被永久拒绝（不再询问） */
    default void onDenied(List<String> permissions, boolean never) {}
}
