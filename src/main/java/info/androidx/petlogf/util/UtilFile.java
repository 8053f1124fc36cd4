/*
 * File-system helpers: a filtered and sorted directory listing, stream copies of files and whole
 * directories, existence checks, recursive delete and checks on external storage. getFileList
 * wraps each entry in a local Data class so that Arrays.sort can put directories before files and
 * then order by path, ignoring case. copyDirectry recurses through subdirectories and copies each
 * file with copyFileBinaly.
 */
package info.androidx.petlogf.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class UtilFile {

    /**
     * Get the sorted list of non-hidden files in the directory, filtered by pattern when not null.
     *
     * @param  strPath direcory path.
     * @param  pattern path filter, or null.
     *
     * @return File[]  Return File[].
     */
    public static File[] getFileList(String strPath, String pattern) {
        File afTmp[] = null;
        File fi = new File(strPath);

        // A file path lists its parent directory instead; a file with no parent gives null.
        if (fi.isFile() == true) {
            fi = fi.getParentFile();
            if (fi == null) return null;
        }

        afTmp = fi.listFiles();
        // An empty or unreadable directory gives null rather than an empty array, so callers must
        // check for null.
        if (afTmp == null || afTmp.length == 0) return null;

        final class Data {
            private File _data;
            public Data(File data) {
                _data = data;
            }
            public File getFile() {
                return _data;
            }
            /**
             * Directories sort before files; two directories or two files compare by absolute path
             * ignoring case, so "/x/Beta" sorts before "/x/alpha.txt" if Beta is a directory.
             */
            public int Compare(Data cmp) {
                int iRet = 0;
                String str1 = _data.getAbsolutePath();
                String str2 = cmp._data.getAbsolutePath();
                if (cmp == null || cmp._data == null || _data == null) return 0;
                if (_data.isDirectory() == cmp._data.isDirectory()) iRet = str1.compareToIgnoreCase(str2);
                else {
                    if (_data.isDirectory() == true) iRet = -1;
                    else iRet = 1;
                }
                return iRet;
            }
        }

        ArrayList<Data> alist = new ArrayList<Data>();
        for (int i = 0; (i < afTmp.length); i++) {
            boolean bolOk = true;
            // The pattern is a plain substring of the absolute path, not a glob: ".db" keeps
            // "/x/PETLOG.db1". With a null pattern every entry passes.
            if (pattern != null  ) {
                if (afTmp[i].getAbsolutePath().indexOf(pattern) >= 0) bolOk = true;
                else bolOk = false;
            }
            //hidden check
            if (afTmp[i].isHidden() == true) bolOk = false;
            // Hidden entries are always dropped, even when they match the pattern.
            if (bolOk == true) alist.add(new Data(afTmp[i]));
        }

        Object[] aObject = alist.toArray();

        final class DataComparator implements Comparator<Object> {
            @Override
            public int compare(Object arg0, Object arg1) {
                return ((Data)arg0).Compare((Data)arg1);
            }
        }

        Arrays.sort(aObject, new DataComparator());

        // The sorted wrappers are unwrapped back into a File array of the same length.
        File[] afTmp1 = new File [aObject.length];
        for (int i=0; i < aObject.length; i++) {
            afTmp1[i] = ((Data)aObject[i]).getFile();
        }

        return afTmp1;
    }

    /**
     * file copy
     *
     * @param  srcFilePath copy source.
     * @param  dstFilePath copy destination.
     */
    public static void copyFile(String srcFilePath, String dstFilePath) {
        File srcFile = new File(srcFilePath);
        File dstFile = new File(dstFilePath);

        InputStream input = null;
        OutputStream output = null;
        try {
            input = new FileInputStream(srcFile);
            // The destination is truncated and overwritten if it exists.
            output = new FileOutputStream(dstFile);

            byte buffer[] = new byte[4096];
            int n = 0;

            while (true) {
                n = input.read(buffer);
                if (-1 == n) break;
                output.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Errors are only logged and the method returns normally; a partly written destination
            // may remain.
            Log.e("DEBUGTAG", "Remtoe Image Exception", e);
        } finally {
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            } catch (IOException e) {
                Log.e("DEBUGTAG", "Remtoe Image Exception", e);
            }
        }
    }
    /**
     * directory copy
     *
     * @param  sDirectry copy source.
     * @param  tDirectry copy destination.
     */
    public static boolean copyDirectry(File sDirectry, File tDirectry) {
        try {
            // A missing source or one that is not a directory returns false without creating the
            // target.
            if(sDirectry.exists() && sDirectry.isDirectory()) {
                // コピー先ディレクトリの作成
                tDirectry.mkdirs();

                // コピー元ファイルの取得
                File[] files = sDirectry.listFiles();

                // Subdirectories are copied recursively. A failure partway, here or in a
                // subdirectory, returns false and leaves a partial copy behind.
                for(int i=0;files.length>i;i++) {
                    // Each entry is rebuilt from its parent path and name on both sides, so the
                    // tree layout is mirrored under the target.
                    if(files[i].isDirectory()) {
                        // コピー元とコピー先のファイル生成
                        if (!copyDirectry(    new File(sDirectry.toString(),files[i].getName()),
                                new File(tDirectry.toString(),files[i].getName()))) return false;
                    } else {
                        // ファイルのコピー
                        copyFileBinaly(    new File(sDirectry.toString(),files[i].getName()),
                                new File(tDirectry.toString(),files[i].getName()));
                    }
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.e("DEBUGTAG", "copyDirectry", e);
            return false;
        }
        return true;
    }
    /**
     * directory copy
     *
     * @param  sDirectry copy source.
     * @param  tDirectry copy destination.
     * @return boolean return copied(true/false).
     */
    public static boolean copyDirectry(String sDirectry, String tDirectry) {
        boolean bolRet = true;
        try {
            // Any exception from the File version, which catches its own, is logged here and
            // becomes false.
            bolRet = copyDirectry(new File(sDirectry),new File(tDirectry));
        } catch (Exception e) {
            Log.e("DEBUGTAG", "copyDirectry", e);
            bolRet = false;
        }
        return bolRet;
    }

    /**
     * binary copy
     *
     * @param  sFile copy source.
     * @param  tFile copy destination.
     * @return boolean return copied(true/false).
     */
    public static boolean copyFileBinaly(File sFile, File tFile) throws IOException {
        // A missing source returns false without touching the target; read or write errors throw
        // IOException to the caller.
        if(sFile.exists()) {
            byte buf[]=new byte[1024];
            int iSize;

            BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(sFile));
            BufferedOutputStream outputStream = null;
            try {
                // The target is truncated and overwritten if it exists.
                outputStream = new BufferedOutputStream(new FileOutputStream(tFile));

                while((iSize = inputStream.read(buf,0,buf.length)) != -1) {
                    outputStream.write(buf, 0, iSize);
                }
            } finally {
                // Both streams are closed even when the copy fails; the output is closed first so
                // its buffer is flushed.
                if (outputStream != null) outputStream.close();
                inputStream.close();
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Check file
     *
     * @param  strfile file path.
     *
     * @return boolean return exist(true/false).
     */
    public static boolean existsFile(String strfile) {
        File file = new File(strfile);
        return file.exists();
    }

    /**
     * Check directory
     *
     * @param  strDir file path.
     *
     * @return boolean return exist(true/false).
     */
    public static boolean existsDir(String strDir) {
        File file = new File (strDir);
        // True only for an existing directory; a regular file at the path gives false.
        return (file.exists() && file.isDirectory());
    }

    /**
     * Delete file
     *
     * @param  strfile file path.
     */
    public static void deleteFile(String strfile){
        File file = new File(strfile);
        if (file.exists() == true) {
            // A missing file is skipped silently; the delete result is only logged.
            if(file.delete() == true)
                Log.e("DEBUGTAG", "Delete");
            else
                Log.e("DEBUGTAG", "Not Delete");
        }
    }

    /**
     * Directry delete
     *
     * @param  strDirPath directry path.
     */
    public static void deleteDirectory(String strDirPath) {
        //指定したディレクトリ名からファイルオブジェクトを作成
        File f = new File(strDirPath);
        //そのファイルが存在しているなら
        if(f.exists()) {
            //ファイルなら削除
            if(f.isFile())
                f.delete();
            //ディレクトリなら、再帰的にファイルを削除
            if(f.isDirectory()) {
                //サブディレクトリ以下のファイル一覧を取得
                File[] files = f.listFiles();
                //ファイル一覧の各ファイルを引数にして自分自身を実行
                for(int i = 0; i < files.length; i++)
                    deleteDirectory(files[i].toString());
                //ファイルを削除
                f.delete();
            }
        }
    }

    /**
     * External SD card mounted..
     *
     * @return boolean
     */
    public static boolean isMountedExSD() {
        // True only when external storage is mounted read-write; a read-only mount reports a
        // different state.
        boolean bolCheck = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        return bolCheck;
    }

    /**
     * External SD card write..
     *
     * @return boolean
     */
    public static boolean isWriteSD() {
        boolean bolRet = false;
        // Probes a fixed path: the file is appended to and then deleted, and true means no
        // IOException occurred. The delete result is not checked.
        String outfile = "/sdcard/testsd";
        try {
            File file = new File(outfile);
            FileOutputStream output = new FileOutputStream(outfile, true);
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(output, "UTF-8"));
            bw.write("test");
            bw.close();
            output.close();
            if(file.exists() == true) {
                file.delete();
            }
            bolRet = true;
        } catch (IOException e) {
        }
        return bolRet;
    }
}
