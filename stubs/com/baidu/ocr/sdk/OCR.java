// Stand-in for the Baidu OCR SDK (outside code): the OCR service. Signing in gives an access token;
// text recognition reads the image file at once (callers may delete it right after the call) and
// hands it to Debian's tesseract on a background thread, each non-empty output line becoming a
// WordSimple. Results and errors reach the listener on the main thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class OCR {
    private static OCR instance;

    private final AtomicLong logIds = new AtomicLong(System.currentTimeMillis());
    private volatile AccessToken accessToken;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /**
     * Always succeeds at once on the caller's thread with a random token, unlike the Baidu SDK,
     * which gets its token from Baidu's server using the app's credentials.
     */
    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        accessToken = new AccessToken(UUID.randomUUID().toString());
        listener.onResult(accessToken);
    }

    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognize(params, listener);
    }

    /**
     * Runs the same local recognition as the basic call, whereas the SDK sends this request to
     * Baidu's separate enhanced recognition service.
     */
    public void recognizeGeneralEnhanced(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognize(params, listener);
    }

    private void recognize(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (accessToken == null) {
            fail(main, listener, "access token not initialized, call initAccessToken first");
            return;
        }
        final byte[] image;
        try {
            image = Files.readAllBytes(params.getImageFile().toPath());
        } catch (IOException | RuntimeException e) {
            fail(main, listener, "image file cannot be read: " + e);
            return;
        }
        Thread worker = new Thread(() -> {
            try {
                GeneralResult result = new GeneralResult(tesseract(image));
                main.post(() -> listener.onResult(result));
            } catch (IOException e) {
                fail(main, listener, e.getMessage());
            } catch (InterruptedException e) {
                fail(main, listener, "recognition interrupted");
            }
        }, "ocr-recognize");
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Recognition runs a local tesseract process instead of Baidu's cloud service, and the
     * direction and language flags set on the params are never read.
     */
    private static List<WordSimple> tesseract(byte[] image) throws IOException, InterruptedException {
        Process process = new ProcessBuilder("tesseract", "stdin", "stdout")
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(image);
        } catch (IOException e) {
            // tesseract may stop reading early on an unreadable image; its exit code tells below.
        }
        List<WordSimple> words = new ArrayList<>();
        try (BufferedReader out = new BufferedReader(
                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = out.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    words.add(new WordSimple(line.trim()));
                }
            }
        }
        int exit = process.waitFor();
        if (exit != 0) {
            throw new IOException("image not recognised (tesseract exit " + exit + ")");
        }
        return words;
    }

    private void fail(Handler main, OnResultListener<?> listener, String message) {
        // The log id comes from a local counter seeded from the clock rather than from Baidu's
        // server.
        OCRError error = new OCRError(message, logIds.incrementAndGet());
        main.post(() -> listener.onError(error));
    }
}
