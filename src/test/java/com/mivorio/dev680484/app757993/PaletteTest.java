/*
 * Robolectric tests, with native graphics, of turning photo bytes into a Palette.
 * PaletteBitmapDecoder decodes the bytes through the bitmap decoder it is given, builds a palette
 * over the eight PaletteColorTargets and releases the bitmap resource. The same decoder also reads
 * back the bytes that PaletteResourceEncoder wrote. RecordingBitmapDecoder replaces Glide's
 * decoder wherever the recycle call must be observed. The last test reads, through reflection, the
 * decode format Glide took from the app's module.
 */
package com.mivorio.dev680484.app757993;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteTest {
    /**
     * The targets are listed in the order Palette.getTargets is expected to return them.
     */
    static final List<Target> TARGETS = Arrays.asList(PaletteColorTargets.TARGET_A, PaletteColorTargets.TARGET_B,
            PaletteColorTargets.TARGET_C, PaletteColorTargets.TARGET_D, PaletteColorTargets.TARGET_E,
            PaletteColorTargets.TARGET_F, PaletteColorTargets.TARGET_G, PaletteColorTargets.TARGET_H);

    /** Decodes with BitmapFactory and remembers whether the bitmap resource was recycled. */
    static final class RecordingBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
        boolean recycled;

        @Override
        public Resource<Bitmap> decode(InputStream source, int width, int height) {
            // The requested width and height are ignored, so the whole image is decoded.
            final Bitmap bitmap = BitmapFactory.decodeStream(source);
            return new Resource<Bitmap>() {
                public Bitmap get() {
                    return bitmap;
                }

                public int getSize() {
                    return bitmap.getByteCount();
                }

                public void recycle() {
                    // The method only records the call and leaves the bitmap as it is, so the
                    // palette's source can still be checked afterwards.
                    recycled = true;
                }
            };
        }

        @Override
        public String getId() {
            return "recording";
        }
    }

    static InputStream photo(String name) throws Exception {
        // Photos come from the gallery's asset folder, the same folder PhotoIndexTest uses.
        return RuntimeEnvironment.getApplication().getAssets().open(PhotoIndexTest.FOLDER + name);
    }

    @Test
    public void photoBytesGiveAPaletteOfTheEightTargetsAndRecycleTheBitmap() throws Exception {
        RecordingBitmapDecoder bitmaps = new RecordingBitmapDecoder();
        Palette palette = new PaletteBitmapDecoder(new PaletteSerializedDecoder(), bitmaps)
                .decode(photo("photo_1.jpg"), 320, 240).get();
        assertEquals(TARGETS, palette.getTargets());
        int dominant = palette.getDominantSwatch().getRgb();
        // The dominant colour must be reddish: red above 180 and green below 100.
        assertTrue(Color.red(dominant) > 180 && Color.green(dominant) < 100);
        // The decoder must release the bitmap resource once the palette is built.
        assertTrue(bitmaps.recycled);
    }

    @Test
    public void aPlainBlackImageIsRetriedWithoutTheDefaultFilter() throws Exception {
        // Palette's default filter drops near-black colours, so an all-black image gives no swatch
        // at first. The decoder retries without a filter and ends with the single black swatch.
        Bitmap black = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        black.compress(Bitmap.CompressFormat.PNG, 100, png);
        Palette palette = new PaletteBitmapDecoder(new PaletteSerializedDecoder(),
                new RecordingBitmapDecoder()).decode(new ByteArrayInputStream(png.toByteArray()), 40, 40).get();
        assertEquals(1, palette.getSwatches().size());
        assertEquals(Color.BLACK, palette.getSwatches().get(0).getRgb());
    }

    /** The README's example: Glide's part done by hand. */
    @Test
    public void encodedPalettesDecodeBackThroughTheZeroMarker() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PaletteBitmapDecoder decoder = new PaletteBitmapDecoder(new PaletteSerializedDecoder(), new StreamBitmapDecoder(context));
        Resource<Palette> palette = decoder.decode(photo("photo_3.jpg"), 240, 320);
        ByteArrayOutputStream cached = new ByteArrayOutputStream();
        assertTrue(new PaletteResourceEncoder(new PaletteSerializer()).encode(palette, cached));
        // A first byte of 0 marks serialized palette bytes. The same PaletteBitmapDecoder is then
        // given these bytes in place of an image and must rebuild an equal palette.
        assertEquals(0, cached.toByteArray()[0]);

        Palette original = palette.get();
        Palette again = decoder.decode(new ByteArrayInputStream(cached.toByteArray()), 240, 320).get();
        assertEquals(original.getTargets(), again.getTargets());
        assertEquals(original.getSwatches(), again.getSwatches());
        // Each target must map to the same swatch after the round trip, not only the swatch list
        // as a whole.
        for (Target target : TARGETS) {
            assertEquals(original.getSwatchForTarget(target), again.getSwatchForTarget(target));
        }
        // A non-empty result keeps the equalities above from passing on two empty palettes.
        assertFalse(again.getSwatches().isEmpty());
    }

    @Test
    public void glideTakesTheAppsModuleAndDecodesArgb8888() throws Exception {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        Field format = Glide.class.getDeclaredField("decodeFormat");
        // decodeFormat is a private field of Glide, so it is made accessible before it is read.
        format.setAccessible(true);
        // PREFER_ARGB_8888 is taken as the sign that Glide applied the app's module.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, format.get(glide));
    }
}
