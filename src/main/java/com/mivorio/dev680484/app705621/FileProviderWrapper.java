/*
 * Subclasses the support FileProvider without adding or changing any behaviour.
 */
package com.mivorio.dev680484.app705621;

import android.support.v4.content.FileProvider;

@SuppressWarnings("unused")
public class FileProviderWrapper extends FileProvider {
}
