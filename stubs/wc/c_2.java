package wc;

import androidx.annotation.NonNull;

/** Stand-in for a part of the small task library that z_2 belongs to: a continuation from a source task to a new task. */
public interface c_2<TResult, TContinuationResult> {
	k_2<TContinuationResult> a(@NonNull k_2<TResult> source) throws Exception;
}
