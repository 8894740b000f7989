/*
 * Crops bitmaps to a centred full-width band and blurs them with a two-pass box blur. doBlur
 * copies the pixels into an array, blurLines averages along rows into a second array and then
 * along columns back, and the result is written into the bitmap.
 */
package com.briviza.fh.winner.util;

import android.graphics.Bitmap;

/**
 * 图片裁剪与模糊
 */
public class FastBlurUtil {

	/**
	 * 从中间裁出needHeight高的整宽图片；needHeight不大于0时返回null
	 */
	public static Bitmap imageCrop(Bitmap bitmap, int needHeight) {
		if (bitmap == null || needHeight <= 0) {
			return null;
		}
		// Example: a 400-high image cut to 100 starts at row 150; a larger needHeight keeps the
		// whole image.
		int height = Math.min(needHeight, bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - height) / 2, bitmap.getWidth(), height);
	}

	/**
	 * 盒式模糊：先横向后纵向，各取半径radius内像素的平均值
	 *
	 * @param canReuseInBitmap 为true且图片可写时直接改原图，否则改副本
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap
				: sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (bitmap == null || radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		blurLines(pix, tmp, w, h, radius, 1, w);// 横向
		// Swapping len and lines and using step w makes the same routine walk columns.
		blurLines(tmp, pix, h, w, radius, w, 1);// 纵向
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * One pass over lines of len pixels: step is the index distance between neighbours in a line,
	 * next the distance between lines.
	 */
	private static void blurLines(int[] in, int[] out, int len, int lines, int radius, int step, int next) {
		for (int line = 0; line < lines; line++) {
			int base = line * next;
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges and n counts the pixels actually summed:
				// radius 2 at i=0 averages 3 pixels.
				for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++, n++) {
					int c = in[base + k * step];
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
				}
				out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
