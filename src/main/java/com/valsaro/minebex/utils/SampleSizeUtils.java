/*
 * Chooses a BitmapFactory sample size from image dimensions, an optional minimum side length and
 * an optional pixel cap, with -1 meaning not set.
 */
package com.valsaro.minebex.utils;

import android.graphics.BitmapFactory;

public class SampleSizeUtils {

    public static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels){
        return computeSampleSize(options.outWidth, options.outHeight, minSideLength, maxNumOfPixels);
    }

    /** 压缩bitmap到指定内存
     *
     * @param width 现有图片宽
     * @param height 现有图片高
     * @param minSideLength 最短边 default -1
     * @param maxNumOfPixels 最大像素数 default -1
     */
    public static int computeSampleSize(int width, int height, int minSideLength, int maxNumOfPixels) {
        // e.g. a raw value of 3 becomes 4, and 12 becomes (12+7)/8*8 = 16; neither branch rounds
        // down.
        int initialSize = computeRawSampleSize(width, height, minSideLength, maxNumOfPixels);
        // 不超过8时取不小于它的2的幂，否则取8的倍数
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    private static int computeRawSampleSize(int width, int height, int minSideLength, int maxNumOfPixels) {

        // lowerBound is the smallest factor that keeps w*h/size² within maxNumOfPixels, e.g.
        // 4000x3000 with 1,000,000 gives ceil(3.46) = 4. upperBound is the largest factor that
        // keeps both sides at least minSideLength, or 128 when unset.
        double w = width;
        double h = height;

        //下限
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        //上限
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));

        //缩放后必须大于目标
        if (upperBound < lowerBound) {
            // When the two limits conflict, the pixel cap wins.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) &&
                (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            // With only minSideLength set, e.g. 4000x3000 and 500: min(8, 6) = 6, which the caller
            // then rounds to 8.
            return upperBound;
        }
    }
}
