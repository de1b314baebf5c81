// Stand-in for an unidentified obfuscated library whose a(Application) runs first at start-up: a no-op.
package org.a;

import android.app.Application;

public class a_2 {
    public static void a(Application application) {
    }
}
