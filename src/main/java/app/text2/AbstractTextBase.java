/*
 * Declares no members of its own and adds nothing to BaseContract.
 */
package app.text2;

import base.BaseContract;

public abstract class AbstractTextBase extends BaseContract {
}
