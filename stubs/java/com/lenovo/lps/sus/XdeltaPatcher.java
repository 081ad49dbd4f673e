/*
 * Replacement for the SDK's native xdelta patcher, which can't be had here: it hands the patch on
 * to the VCDIFF decoder of vcdiff-core, with the installed APK as the source. It reads plain VCDIFF,
 * as `xdelta3 -e -S none -A -n -s old.apk new.apk patch` writes it.
 */
package com.lenovo.lps.sus;

import com.davidehrmann.vcdiff.VCDiffDecoderBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public final class XdeltaPatcher {

	public static boolean isAvailable() {
		return true;
	}

	/** Writes outApk from oldApk and the patch; 0 on success, -1 on failure. */
	public static int patch(String oldApk, String patch, String outApk) {
		try {
			OutputStream out = new FileOutputStream(outApk);
			try {
				VCDiffDecoderBuilder.builder().buildSimple().decode(Files.readAllBytes(new File(oldApk).toPath()),
						Files.readAllBytes(new File(patch).toPath()), out);
			} finally {
				out.close();
			}
			return 0;
		} catch (IOException e) {
			new File(outApk).delete();
			return -1;
		}
	}
}
