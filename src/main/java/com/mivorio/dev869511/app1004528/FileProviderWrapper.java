/*
 * Subclasses the support FileProvider unchanged, inheriting all of its behaviour.
 */
package com.mivorio.dev869511.app1004528;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper 
extends FileProvider {
}
