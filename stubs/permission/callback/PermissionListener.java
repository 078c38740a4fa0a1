/*
 * Stand-in for the small runtime-permission library (package permission), which no registry
 * serves: told whether the asked permissions are held.
 */
package permission.callback;

public interface PermissionListener {
    void havePermission();

    void requestPermissionFail();
}
