// Stand-in for the permissions library's result callback (i3.c).
package i3;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface c {
    /** The request's answer: the permissions granted and those denied. */
    void a(List<IPermission> grantedList, List<IPermission> deniedList);
}
