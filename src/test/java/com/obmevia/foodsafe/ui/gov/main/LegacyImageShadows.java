package com.obmevia.foodsafe.ui.gov.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * What Android does with an image file and Robolectric's legacy graphics leave out: the account
 * screen reads the type of its compressed photo and shows it from a file:// address.
 */
public final class LegacyImageShadows {

    private LegacyImageShadows() {
    }

    /** BitmapFactory.decodeFile sets outMimeType from the image. */
    @Implements(BitmapFactory.class)
    public static class ImageTypeBitmapFactory extends ShadowBitmapFactory {

        @Implementation
        protected static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
            Bitmap bitmap = ShadowBitmapFactory.decodeFile(pathName, options);
            if (options != null && options.outMimeType == null) {
                try (ImageInputStream in = ImageIO.createImageInputStream(new File(pathName))) {
                    Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
                    if (readers.hasNext()) {
                        options.outMimeType = readers.next().getOriginatingProvider().getMIMETypes()[0];
                    }
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            return bitmap;
        }
    }

    /** ImageDecoder reads a file descriptor (Android 14's form of the call) as a stream. */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {

        @Implementation(minSdk = 34)
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                ImageDecoder.Source src) throws IOException {
            return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, src);
        }
    }
}
