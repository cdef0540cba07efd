/*
 * Tests the ending picture screen under Robolectric, using the media rule from Screen. That rule
 * wraps the game server rule and restores the movie folder after each test. Each test removes
 * picture files, opens the screen the way the movie list opens an ending, and answers its download
 * dialog. It then checks which files were served, which pictures are shown, and whether the
 * prepared copies are deleted once the screen finishes.
 */
package com.dalmera.pet.s2.view;

import static com.dalmera.pet.s2.view.Screen.answer;
import static com.dalmera.pet.s2.view.Screen.app;
import static com.dalmera.pet.s2.view.Screen.lose;
import static com.dalmera.pet.s2.view.Screen.open;
import static com.dalmera.pet.s2.view.Screen.served;
import static com.dalmera.pet.s2.view.Screen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dalmera.pet.s2.main2.eng.R;
import com.dalmera.pet.s2.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {
	@Rule
	public TestRule media = Screen.media();

	/** As the movie screen opens an ending. */
	private static ImageViewActivity show(String ending) {
		// The value 5 is the download list number that the movie list passes for ending entries,
		// as MovieActivityTest asserts.
		return open(ImageViewActivity.class, new Intent(app(), ImageViewActivity.class)
				.putExtra("movie", ending).putExtra("xml_movie_pre_download_list", 5));
	}

	@Test
	public void theTenPicturesOfAnEndingAreDownloadedPreparedShownAndDeletedAtTheEnd() throws Exception {
		List<String> files = new ArrayList<String>();
		// Builds forty names, ten per ending for endings 1 to 4, for example
		// ending_3_0001.JPG.rox. Ending 3's names sit at indexes 20 to 29, which the size check
		// below relies on.
		for (int ending = 1; ending <= 4; ending++)
			for (int i = 1; i <= 10; i++)
				files.add(String.format("ending_%d_%04d.JPG.rox", ending, i));
		lose(files.toArray(new String[0]));

		ImageViewActivity pictures = show("m_ending_0003");
		// Declining the download finishes the screen without fetching anything, so the removed
		// first file still differs in length from its served copy.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(pictures.isFinishing());
		assertFalse(served(files.get(0)));

		ImageViewActivity again = show("m_ending_0003");
		answer(DialogInterface.BUTTON_POSITIVE);
		// The loading layout is gone once the downloads end. until() keeps running the main looper
		// meanwhile. All forty files must then match their served lengths, not only ending 3's.
		until(() -> again.findViewById(R.id.layoutLoading).getVisibility() == View.GONE);
		for (String file : files)
			assertTrue(file, served(file));
		List<File> prepared = new ArrayList<File>();
		for (int i = 0; i < 10; i++) {
			// Relies on the ten picture ids following one another in R, starting at
			// ending_image01.
			ImageView picture = again.findViewById(R.id.ending_image01 + i);
			assertEquals(View.VISIBLE, picture.getVisibility());
			assertNotNull(picture.getDrawable());
			// Each prepared copy of picture i+1 must have the same length as the served file
			// files.get(20 + i), which is ending 3's picture i+1.
			prepared.add(new File(ImageUtil.getSavePath(String.format("ending_3_%04d", i + 1), app())));
			assertEquals(new File(Screen.SERVED, files.get(20 + i)).length(), prepared.get(i).length());
		}

		again.finish();
		for (File file : prepared)
			assertFalse(file.exists());
	}

	@Test
	public void picturesPreparedAfterTheScreenClosedAreDeletedToo() throws Exception {
		// Only one picture is removed, so the screen has something to fetch. Finishing right after
		// answering yes, before loading ends, checks that copies prepared after the close are
		// deleted too.
		lose("ending_2_0001.JPG.rox");
		ImageViewActivity pictures = show("m_ending_0002");
		answer(DialogInterface.BUTTON_POSITIVE);
		pictures.finish();
		until(() -> pictures.findViewById(R.id.layoutLoading).getVisibility() == View.GONE);
		for (int i = 1; i <= 10; i++)
			assertFalse(new File(ImageUtil.getSavePath(String.format("ending_2_%04d", i), app())).exists());
	}
}
