/*
 * Generic callback that receives one non-null result of type T.
 */
package ai.znz.core.base;

import android.support.annotation.NonNull;

public interface ResultCallback<T> {
    void onResult(@NonNull T result);
}
