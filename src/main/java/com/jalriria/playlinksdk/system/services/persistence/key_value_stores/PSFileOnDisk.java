/*
 * Stores whole files in the app's private files directory and implements only the file half of the
 * key-value store interface; key-value calls fall through to the interface defaults. Writes
 * replace any existing file of the same name and report failure as false instead of throwing.
 * Reads catch their errors and return whatever they gathered. Every path is resolved through the
 * context set in the constructor, so that context must be non-null before any call.
 */
package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class PSFileOnDisk implements PSKeyValueStore {

    public Context mContext;

    public PSFileOnDisk(Context context) {
        setContext(context);
    }

    @Override
    public boolean writeStringToFile(String inFilename, String data) {
        try {
            // MODE_PRIVATE truncates an existing file, and getBytes uses the platform default
            // charset, which the reader in readFromFile also uses, so text round-trips.
            FileOutputStream outputStream = getContext().openFileOutput(inFilename, Context.MODE_PRIVATE);
            outputStream.write(data.getBytes());
            outputStream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean writeByteArrayToFile(String fileName, byte[] byteArray) {
        File file = new File(getContext().getFilesDir() + File.separator + fileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(byteArray);
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean writeResponseBodyToFile(String filename, ResponseBody body) {
        File file = new File(getContext().getFilesDir() + File.separator + filename);
        try {
            InputStream inputStream = null;
            OutputStream fileOutputStream = null;
            try {
                long fileSize = body.contentLength();
                // Copies the body in 4096-byte chunks, so it is never held in memory whole; for a
                // 10000-byte body whose reads each fill the buffer, the log shows 4096, 8192 and
                // then 10000 of 10000.
                byte[] fileReader = new byte[4096];

                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                fileOutputStream = new FileOutputStream(file);
                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    fileOutputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("TMS", "File downloaded: " + fileSizeDownloaded + " of " + fileSize);
                }
                fileOutputStream.flush();
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public String readFromFile(String fileName) {
        StringBuilder returnString = new StringBuilder();
        try {
            FileInputStream fis = getContext().openFileInput(fileName);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // A newline is added after every line, the last included, so a file holding
                // "a\r\nb" reads back as "a\nb\n".
                returnString.append(line).append("\n");
            }
            fis.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // On a missing file or a read error, the text read so far is returned rather than null.
        return returnString.toString();
    }

    @Override
    public byte[] readFromFileInBytes(String fileName) {
        File file = new File(getContext().getFilesDir() + File.separator + fileName);
        // The array is sized from the file length at call time; a missing file has length 0 and
        // its FileNotFoundException is caught, so the result is an empty array, not null.
        byte[] byteArray = new byte[(int) file.length()];
        try (FileInputStream fis = new FileInputStream(file)) {
            fis.read(byteArray);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return byteArray;
    }

    @Override
    public boolean fileExists(String fileName) {
        File file = new File(getContext().getFilesDir() + File.separator + fileName);

        return file.exists();
    }

    @Override
    public boolean deleteFile(String fileName) {
        // Returns false when the file does not exist or cannot be removed.
        return new File(getContext().getFilesDir(), fileName).delete();
    }

    public Context getContext() {
        return this.mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }
}
