/*
 * Glide's request manager retriever calls build whenever it needs a manager for a lifecycle, and
 * all four arguments pass through unchanged.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.pelvara.connect.GlideRequests;
import java.lang.Override;

/**
 * Makes every RequestManager a GlideRequests, so GlideApp.with can cast what Glide.with returns.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
  @Override
  @NonNull
  public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    // Each call builds a fresh GlideRequests; this factory keeps no state, so any reuse of
    // managers is up to the caller.
    return new GlideRequests(glide, lifecycle, treeNode, context);
  }
}
