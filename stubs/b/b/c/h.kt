// Stand-in for the support library's activity base class, which the code names by a shortened
// name that no registry serves. GameActivity uses nothing beyond android.app.Activity.
package b.b.c

import android.app.Activity

open class h : Activity()
