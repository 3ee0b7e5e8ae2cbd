/*
 * Sends files and text fields in a single multipart/form-data POST over HttpURLConnection and
 * reports the outcome through an optional callback. upload writes each file as a part named
 * "File[]", then each map entry as a field part, then the closing delimiter. The caller supplies
 * the hyphen, boundary and line-end strings, which must agree with the Content-Type header so the
 * server can split the parts. Success is reported only after the whole response body has been
 * read. A null connection or any IOException reports failure instead.
 */
package com.galdetor.mobile.agent.app.application;

import com.galdetor.mobile.am.core.utils.StringUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

public class MultiUploadUtils {
    private CommitCallback commitCallback;

    public void setCommitCallback(CommitCallback callback) {
        this.commitCallback = callback;
    }

    public void upload(ArrayList<String> fileList, Map<String, String> map,
                       URL url, String twoHyphens, String boundary, String end) {
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) url
                    .openConnection();

            if (httpURLConnection != null) {
                // Chunked mode sends the body in 128 KiB pieces instead of buffering it all to
                // work out a Content-Length; it must be set before getOutputStream.
                httpURLConnection
                        .setChunkedStreamingMode(128 * 1024);// 128K
                // 允许输入输出流
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setUseCaches(false);
                // 使用POST方法
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Connection",
                        "Keep-Alive");
                httpURLConnection.setRequestProperty("charset", "UTF-8");
                httpURLConnection.setRequestProperty("Accept-Charset",
                        "utf-8");
                // This boundary must be the same string passed for the part separators below.
                httpURLConnection.setRequestProperty(
                        "Content-Type",
                        "multipart/form-data;" + "charset=UTF-8"
                                + ";boundary=" + boundary);
                DataOutputStream dos = new DataOutputStream(
                        httpURLConnection.getOutputStream());

                for (String srcPath : fileList) {
                    // Example: with twoHyphens "--", boundary "X" and end "\r\n", each part opens
                    // with "--X\r\n".
                    dos.writeBytes(twoHyphens + boundary + end);
                    // The filename sent is the full local path exactly as given.
                    dos.writeBytes("Content-Disposition: form-data; "
                            + "name=\"File[]\"; "
                            + "filename=\"" + srcPath + "\"" + end);
                    // The empty line ends the part headers; the file bytes follow directly after
                    // it.
                    dos.writeBytes(end); // 这里换行！！！！！！

                    // A missing file throws FileNotFoundException, an IOException, so the catch
                    // below calls onFailed.
                    FileInputStream fis = new FileInputStream(
                            srcPath);
                    // Copies in 8 KiB blocks; read returns -1 at end of file, which ends the loop.
                    byte[] buffer = new byte[8192]; // 8k
                    int count = 0;
                    // 读取文件
                    while ((count = fis.read(buffer)) != -1) {
                        dos.write(buffer, 0, count);
                    }
                    fis.close();

                    // Ends the file content so the next boundary starts on its own line.
                    dos.writeBytes(end);
                }

                // Field parts are encoded with getBytes in the platform default charset, while
                // writeBytes above keeps only the low eight bits of each char. An empty value
                // still writes the part, with an empty body.
                for (String key : map.keySet()) {
                    dos.write(
                            StrToBinstr(twoHyphens + boundary + end)
                                    .getBytes());
                    dos.write(StrToBinstr("Content-Disposition: form-data; "
                            + "name=\"" + key + "\"")
                            .getBytes());
                    dos.write(StrToBinstr(end).getBytes());
                    dos.write(StrToBinstr(end).getBytes());
                    if (!StringUtils.isEmpty(map.get(key)))
                        dos.write(StrToBinstr(map.get(key)).getBytes());
                    dos.write(StrToBinstr(end).getBytes());
                }
                // The final delimiter adds trailing hyphens, e.g. "--X--\r\n", to mark the end of
                // the body.
                dos.write(StrToBinstr(twoHyphens + boundary + twoHyphens + end)
                        .getBytes());
                dos.close();
                // 读取服务器返回信息
                InputStream is = httpURLConnection.getInputStream();
                // The response is decoded as UTF-8 whatever the server declares.
                InputStreamReader isr = new InputStreamReader(is, "utf-8");
                BufferedReader br = new BufferedReader(isr);
                String line = null;
                String resultData = "";
                while ((line = br.readLine()) != null) {
                    resultData += line + "\n";
                }
                // Reached only after the response has been fully read, so success means the server
                // finished replying.
                if (commitCallback != null) {
                    commitCallback.onSuccess();
                }
                is.close();
            } else {
                if (commitCallback != null) {
                    commitCallback.onFailed();
                }
            }
        } catch (IOException e) {
            if (commitCallback != null) {
                commitCallback.onFailed();
            }
        }
    }

    /**
     * Returns its argument unchanged, so the field parts go through getBytes directly.
     */
    public static String StrToBinstr(String str) {
        return str;
    }

    /**
     * Both methods run on the thread that called upload.
     */
    public interface CommitCallback {
        public void onSuccess();

        public void onFailed();
    }
}
