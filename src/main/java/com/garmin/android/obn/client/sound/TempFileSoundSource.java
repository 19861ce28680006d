package com.garmin.android.obn.client.sound;

import android.content.Context;
import android.media.MediaPlayer;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StorageManager;
import com.garmin.android.obn.client.util.io.IoUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the audio to a file on a background thread, then plays it with MediaPlayer; the temp
 * directory is tried first and an app-private file second.
 */
abstract class TempFileSoundSource extends SoundSource implements Runnable {


	/** The context to use for the playback */
	private Context context;
	
	@Override
	final void startPlaying(Context context) {
		this.context = context;
		// Runs on a new thread so writing the file does not block the caller of play().
		new Thread(this).start();
	}

	@Override
	public void run() {
		final Context context = this.context;
		boolean privateFile = false;
		String fileName = createTempFile(context);
		if (fileName == null) {
			privateFile = true;
			fileName = writeToPrivateFile(context);
		}
		// Both writes failed; the shared flag must be released, or every later play() would be
		// ignored.
		if (fileName == null) {
			// Couldn't create a file to write out to, bail
			releasePlaying();
			return;
		}
		
		// A private file's name is relative to the app files directory and must be resolved; a
		// temp file name is already an absolute path.
		final File file = 
			privateFile
				? context.getFileStreamPath(fileName)
				: new File(fileName);
		final MediaPlayer player = new MediaPlayer();
		FileInputStream in = null;
		try {
			// The file is deleted in finally as soon as playWith returns, while the player is
			// still preparing from the descriptor opened here.
			in = new FileInputStream(file);
			player.setDataSource(in.getFD());
			playWith(player);
		} catch (IOException e) {
			// Both the player and the shared flag are released, since no listener callback will
			// follow.
			player.release();
			releasePlaying();
		} finally {
			if (in != null) {
				IoUtils.closeQuietly((Closeable) in);
			}
			if (privateFile) {
				this.context.deleteFile(fileName);
			} else {
				file.delete();
			}
		}
	}

	/**
	 * Returns an absolute path, or null on any failure, in which case any partly written file is
	 * deleted.
	 */
	private String createTempFile(Context context) {
		File file = null;
		FileOutputStream out = null;
		boolean good = false;
		try {
			GarminMobileApplication.getStorageManager();
			file = File.createTempFile("grm", "tmp", StorageManager.getTempDirectory(context));
			out = new FileOutputStream(file);
			if (writeTo(out)) {
				good = true;
				return file.getAbsolutePath();
			}
			return null;
		} catch (Exception e) {
			// Ignore exceptions
		} finally {
			if (out != null) {
				IoUtils.closeQuietly((Closeable) out);
			}
			
			if (!good) {
				if (file != null) {
					file.delete();
				}
			}
		}
		return null;
	}

	private String writeToPrivateFile(Context context) {
		// The name is relative to the app files directory; run() resolves it with
		// getFileStreamPath.
		final String fileName = "sound" + System.currentTimeMillis();
		boolean good = false;
		FileOutputStream out = null;
		try {
			out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			if (writeTo(out)) {
				good = true;
				return fileName;
			}
		} catch (IOException e) {
			// Well, I suppose we didn't get it.
		} finally {
			if (out != null) {
				IoUtils.closeQuietly((Closeable) out);
			}
			if (!good) {
				context.deleteFile(fileName);
			}
		}
		return null;
	}

	/**
	 * Writes the contents to the given output stream.
	 * 
	 * @param out the stream to write to
	 * @return true if writing is successful.
	 * @throws IOException if there's an error writing the file.
	 */
	abstract boolean writeTo(FileOutputStream out) throws IOException;
}
