/*
 * Empty subclass of the support-library FileProvider, giving a separate class name that can be
 * registered as its own provider.
 */
package com.mivorio.dev741887.app968112;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

}
