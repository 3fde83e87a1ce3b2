package com.lanvono.boost.cleaner.cleanphoto.photoutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.lanvono.boost.cleaner.cleanphoto.db.PhotoDao;
import com.lanvono.boost.cleaner.cleanphoto.entry.ChildPhoto;
import com.lanvono.boost.cleaner.cleanphoto.entry.GroupPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds photos that look alike, judged from their pixels. Each photo is shrunk to 9x8 pixels; its
 * digest is a 64-bit difference hash (one bit per pair of neighbouring pixels in a row: is the left
 * one brighter?) plus the average colour. Two photos are similar when their hashes differ in at
 * most MAX_HASH_DISTANCE bits and their average colours in at most MAX_COLOR_DISTANCE per channel.
 */
public class SimilarPhoto {
    private static final int HASH_WIDTH = 9;
    private static final int HASH_HEIGHT = 8;
    private static final int MAX_HASH_DISTANCE = 10;
    private static final int MAX_COLOR_DISTANCE = 32;
    /**
     * Photos are decoded at a power-of-two reduction that keeps both sides at least this long.
     */
    private static final int MIN_DECODE_SIDE = 64;

    /**
     * Groups similar photos (type 0 groups of two or more, in the order of photos). In each group
     * every photo but the first is checked, so that one copy is kept. Digests come from PhotoDao
     * when stored, and newly computed ones are stored there. The returned list is mutable.
     */
    public static List<GroupPhoto> findNew(Context context, List<ChildPhoto> photos) {
        List<ChildPhoto> decoded = new ArrayList<ChildPhoto>();
        List<PhotoDao.Digest> digests = new ArrayList<PhotoDao.Digest>();
        PhotoDao photoDao = new PhotoDao(context);
        try {
            for (int i = 0; i < photos.size(); i++) {
                ChildPhoto photo = photos.get(i);
                PhotoDao.Digest digest = getDigest(photoDao, photo.getPath());
                if (digest != null) {
                    decoded.add(photo);
                    digests.add(digest);
                }
            }
        } finally {
            photoDao.close();
        }

        List<GroupPhoto> groups = new ArrayList<GroupPhoto>();
        boolean[] grouped = new boolean[decoded.size()];
        for (int i = 0; i < decoded.size(); i++) {
            if (grouped[i]) {
                continue;
            }
            List<ChildPhoto> children = new ArrayList<ChildPhoto>();
            children.add(decoded.get(i));
            for (int j = i + 1; j < decoded.size(); j++) {
                if (!grouped[j] && isSimilar(digests.get(i), digests.get(j))) {
                    grouped[j] = true;
                    ChildPhoto copy = decoded.get(j);
                    copy.setCheck(true);
                    children.add(copy);
                }
            }
            if (children.size() > 1) {
                groups.add(new GroupPhoto(groups.size(), 0, children));
            }
        }
        return groups;
    }

    private static boolean isSimilar(PhotoDao.Digest a, PhotoDao.Digest b) {
        return Long.bitCount(a.hash ^ b.hash) <= MAX_HASH_DISTANCE
                && Math.abs(Color.red(a.color) - Color.red(b.color)) <= MAX_COLOR_DISTANCE
                && Math.abs(Color.green(a.color) - Color.green(b.color)) <= MAX_COLOR_DISTANCE
                && Math.abs(Color.blue(a.color) - Color.blue(b.color)) <= MAX_COLOR_DISTANCE;
    }

    /**
     * The stored digest of the file when it is unchanged, else a newly computed one (then stored).
     * null when the file cannot be decoded.
     */
    private static PhotoDao.Digest getDigest(PhotoDao photoDao, String path) {
        File file = new File(path);
        long modified = file.lastModified();
        long size = file.length();
        PhotoDao.Digest digest = photoDao.getDigest(path, modified, size);
        if (digest == null) {
            digest = computeDigest(path);
            if (digest != null) {
                photoDao.saveDigest(path, modified, size, digest);
            }
        }
        return digest;
    }

    private static PhotoDao.Digest computeDigest(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= MIN_DECODE_SIDE && options.outHeight / (sample * 2) >= MIN_DECODE_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, HASH_WIDTH, HASH_HEIGHT, true);

        long hash = 0L;
        long red = 0L, green = 0L, blue = 0L;
        for (int y = 0; y < HASH_HEIGHT; y++) {
            for (int x = 0; x < HASH_WIDTH; x++) {
                int pixel = small.getPixel(x, y);
                red += Color.red(pixel);
                green += Color.green(pixel);
                blue += Color.blue(pixel);
                if (x < HASH_WIDTH - 1) {
                    hash = (hash << 1) | (brightness(pixel) > brightness(small.getPixel(x + 1, y)) ? 1L : 0L);
                }
            }
        }
        if (small != bitmap) {
            small.recycle();
        }
        bitmap.recycle();
        int count = HASH_WIDTH * HASH_HEIGHT;
        return new PhotoDao.Digest(hash, Color.rgb((int) (red / count), (int) (green / count), (int) (blue / count)));
    }

    private static int brightness(int pixel) {
        return Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114;
    }
}
