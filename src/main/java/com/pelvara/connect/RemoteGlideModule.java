package com.pelvara.connect;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. GeneratedAppGlideModuleImpl delegates to it and makes Glide.with return
 * GlideRequests.
 */
@GlideModule
public final class RemoteGlideModule extends AppGlideModule {
}
