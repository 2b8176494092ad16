/*
 * Builds an ordered list of apps that accept ACTION_SEND for the current MIME type and launches
 * the chosen one with the pending files. Callers first set items with addFile or setFiles, which
 * also set shareType. Next, refreshTargets fills resolveInfos, putting previously used targets, or
 * a preset list when no history exists, ahead of the others. Finally, shareTo is called with an
 * index into that list. The launched target moves to the front, and the order is saved per MIME
 * type through AppPrefs, capped at shareLimit entries. Paths become MediaStore content Uris where
 * possible, with file or FileProvider Uris as fallback.
 */
package com.solvavan.supersound.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.solvavan.supersound.App;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ShareHelper {

    /**
     * Preset targets used only when no history is saved. Entry i pairs with targetActivities[i],
     * so a package appears twice when two of its activities are listed. refreshTargets reads
     * targetActivities by this array's length, so both arrays must stay the same length.
     */
    public String[] targetPackages = {"com.tencent.mm", "com.qzone", "com.qzone", "com.sina.weibo",
            "com.yixia.videoeditor", "com.smile.gifmaker", "com.tencent.mm", "com.tencent.mobileqq" ,
            "com.baidu.netdisk", "com.baidu.netdisk"};

    /**
     * Activity-name suffixes, including the leading dot, matched with endsWith against each
     * queried activity's full class name.
     */
    public String[] targetActivities = { ".ShareToTimeLineUI", ".QzonePublishVideoActivity", ".QZonePublishMoodActivity",
            ".ComposerDispatchActivity", ".ImportVideoActivity", ".UriRouterActivity",  ".ShareImgUI",
            ".JumpActivity", ".ReceiveShareFileActivity", ".ReceiverP2PShareFileActivity"};

    /**
     * Paths to share, or for text/plain the text itself. The list is null until addFile or
     * setFiles runs, and shareTo treats null like empty.
     */
    private ArrayList<String> pendingFiles;

    /**
     * One saved or preset target. resolveInfo is filled only when refreshTargets finds a queried
     * activity that matches it.
     */
    private class ShareTarget {
        String packageName;
        String activityName;
        ResolveInfo resolveInfo;
    }

    /**
     * MIME type of the pending items. It selects the query intent, the AppPrefs history key and
     * the lookup branch in toUri, and the last addFile or setFiles call decides it for all items.
     */
    private String shareType;

    /**
     * Targets in display order. shareTo indexes into it by position and reorders it.
     */
    private List<ResolveInfo> resolveInfos= new ArrayList<>();

    /**
     * Maximum number of entries saveTargets writes. The default keeps 11.
     */
    private int shareLimit = 11;

    public ShareHelper() {
    }

    public ShareHelper(int shareLimit) {
        this.shareLimit = shareLimit;
    }

    public List<ResolveInfo> getResolveInfos() {
        return resolveInfos;
    }

    /**
     * Queries with flags 0 for activities handling ACTION_SEND with the default category and the
     * current shareType, so a type must be set before calling.
     */
    public List<ResolveInfo> queryShareTargets(PackageManager pm) {
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType(shareType);
        return pm.queryIntentActivities(intent, 0);
    }

    public void setShareLimit(int shareLimit) {
        this.shareLimit = shareLimit;
    }

    /**
     * Launches resolveInfos[shareItem] with an explicit component. One item goes out as
     * ACTION_SEND, with the text as EXTRA_TEXT for text/plain or a stream Uri otherwise. Several
     * items go as ACTION_SEND_MULTIPLE with a Uri list. shareItem must be a valid index into the
     * list that refreshTargets built. With no pending items, nothing is launched and the order is
     * unchanged.
     */
    public void shareTo(Context context, int shareItem, String fromWhere){
        int fileCount = pendingFiles == null ? 0 : pendingFiles.size();
        if (fileCount == 0) {
            return;
        }
        ResolveInfo resolveInfo = resolveInfos.get(shareItem);
        Intent intent = new Intent();
        intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        intent.setType(shareType);
        if (fileCount == 1) {
            intent.setAction(Intent.ACTION_SEND);
            if ("text/plain".equals(shareType)) {
                intent.putExtra(Intent.EXTRA_TEXT, pendingFiles.get(0));
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, toUri(pendingFiles.get(0)));
            }
        } else {
            ArrayList<Uri> uris = new ArrayList<>();
            for (String f : pendingFiles) {
                uris.add(toUri(f));
            }
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // NEW_TASK lets startActivity work when the given context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Move the chosen target to the front and remember the order
        resolveInfos.remove(shareItem);
        // For example, with [A, B, C] and shareItem 2, removing gives [A, B] and inserting at 0
        // gives [C, A, B], which is what gets saved.
        resolveInfos.add(0, resolveInfo);
        saveTargets();
    }

    /**
     * Appends one item and overwrites shareType, so after mixed calls every item is sent under the
     * last type given.
     */
    public void addFile(String file, String type) {
        if (pendingFiles == null) {
            pendingFiles = new ArrayList<>();
        }
        pendingFiles.add(file);
        shareType = type;
    }

    /**
     * Replaces the pending items with the given list's contents, reusing the existing list object
     * rather than keeping a reference to the caller's list.
     */
    public void setFiles(ArrayList<String> files, String type) {
        if (this.pendingFiles == null) {
            this.pendingFiles = new ArrayList<>();
        }
        this.pendingFiles.clear();
        this.pendingFiles.addAll(files);
        this.shareType = type;
    }

    /**
     * Above Lollipop, picks a MediaStore lookup by shareType and falls back to getShareUri when
     * the lookup returns null or the type has no branch. On Lollipop and below, it returns a plain
     * file Uri.
     */
    private Uri toUri(String filepath) {
        File file = new File(filepath);
        Uri uri;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Context context = App.instance;
            if (TextUtils.isEmpty(shareType)){
                shareType = "*/*";
            }

            if ("image/*".equals(shareType)) {
                uri = queryImageUri(context, file);
            } else if ("video/*".equals(shareType)) {
                uri = queryVideoUri(context, file);
            } else if ("*/*".equals(shareType)) {
                uri = queryFileUri(context, file);
            } else if ("audio/*".equals(shareType)) {
                uri = queryAudioUri(context, file);
            } else {
                uri = null;
            }

            if (uri == null) {
                uri =  getShareUri(file);
            }
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;

    }

    // Saved targets are stored as "package&activitySuffix" entries separated by commas
    private ArrayList<ShareTarget> loadTargets() {
        String history = AppPrefs.getInstance().getShareLocalApps(shareType);
        // Returns null when nothing is saved, which makes refreshTargets use the presets. For
        // example, "p.a&.X,p.b&.Y" yields the targets (p.a, .X) and (p.b, .Y).
        if (history.length() > 0) {
            String[] targets = history.split(",");
            // A history made only of commas splits to an empty array and falls through to null.
            if (targets.length > 0) {
                ArrayList<ShareTarget> targetList = new ArrayList<>();
                for (String s : targets) {
                    String[] parts = s.split("&");
                    // Entries with no & are skipped.
                    if (parts.length > 1) {
                        ShareTarget st = new ShareTarget();
                        st.packageName = parts[0];
                        st.activityName = parts[1];
                        targetList.add(st);
                    }
                }
                return targetList;
            }
        }
        return null;
    }

    /**
     * Writes the first shareLimit entries of resolveInfos as package&suffix pairs joined by
     * commas. The suffix runs from the last dot of the activity class name, dot included, so
     * com.x.ui.ShareActivity is stored as .ShareActivity. A name with no dot after position 0 is
     * stored whole. With 15 targets and shareLimit 11, 11 are stored.
     */
    private void saveTargets() {
        int count = 0;
        StringBuilder sb = new StringBuilder();
        String activityName;
        for (ResolveInfo resolveInfo : resolveInfos) {
            int index = resolveInfo.activityInfo.name.lastIndexOf(".");
            if (index > 0) {
                activityName = resolveInfo.activityInfo.name.substring(index);
            } else {
                activityName = resolveInfo.activityInfo.name;
            }
            sb.append(resolveInfo.activityInfo.packageName).append("&").append(activityName).append(",");
            count++;
            if (count >= shareLimit) {
                break;
            }
        }
        // Drops the comma left after the last entry.
        sb.deleteCharAt(sb.length() - 1);
        AppPrefs.getInstance().setShareLocalApps(shareType, sb.toString());
    }

    /**
     * Appends installed share targets to resolveInfos. Those matching the saved history, or the
     * presets when no history is saved, come first in that order. Every other queried activity
     * follows in the order the package manager returned them.
     */
    public void refreshTargets(PackageManager pm) {
        List<ResolveInfo> tmpInfos = queryShareTargets(pm);
        ArrayList<ShareTarget> targetCache = loadTargets();
        if (targetCache == null) {
            targetCache = new ArrayList<>();
            for (int i = 0; i < targetPackages.length; i++) {
                String packageName = targetPackages[i];
                String activity = targetActivities[i];
                ShareTarget st = new ShareTarget();
                st.packageName = packageName;
                st.activityName = activity;
                targetCache.add(st);
            }
        }
        for (int i = 0; i < tmpInfos.size(); i++) {
            ResolveInfo info = tmpInfos.get(i);
            for (ShareTarget target : targetCache) {
                // A match needs the same package and an activity name ending with the stored
                // suffix. For example, target (p.a, .Share) matches p.a's activity p.a.ui.Share.
                if (target.packageName.equals(info.activityInfo.packageName) &&
                        info.activityInfo.name.endsWith(target.activityName)) {
                    // Removing the matched info and stepping i back keeps the element that slides
                    // into slot i from being skipped. Each info is claimed by at most one target,
                    // the first match in targetCache.
                    target.resolveInfo = tmpInfos.remove(i);
                    i--;
                    break;
                }
            }
        }
        // Targets with no installed match are left out; unmatched activities still in tmpInfos are
        // appended after.
        for (ShareTarget target : targetCache) {
            if (target.resolveInfo != null) {
                resolveInfos.add(target.resolveInfo);
            }
        }
        resolveInfos.addAll(tmpInfos);
    }

    private static Uri queryImageUri(Context context, File imageFile) {
        String path = imageFile.getAbsolutePath();
        Uri uri = null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  new String[] {MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ", new String[] {path}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                uri = Uri.withAppendedPath(baseUri, "" + id);
            }
            cursor.close();
        }
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            uri = insert(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uri;
    }

    /**
     * Same lookup-then-insert as queryImageUri, against the video table and base Uri.
     */
    private static Uri queryVideoUri(Context context, File videoFile) {
        String path = videoFile.getAbsolutePath();
        Uri uri = null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=? ", new String[] {path}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/video/media");
                uri = Uri.withAppendedPath(baseUri, "" + id);
            }
            cursor.close();
        }
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, path);
            uri = insert(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uri;
    }

    /**
     * Same lookup-then-insert as queryImageUri, against the audio table and base Uri.
     */
    private static Uri queryAudioUri(Context context, File audioFile) {
        String path = audioFile.getAbsolutePath();
        Uri uri = null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.Media._ID},
                MediaStore.Audio.Media.DATA + "=? ", new String[] {path}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/audio/media");
                uri = Uri.withAppendedPath(baseUri, "" + id);
            }
            cursor.close();
        }
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, path);
            uri = insert(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uri;
    }

    // Android 11 and later refuse an insert that sets _data: null then makes toUri fall back.
    private static Uri insert(Context context, Uri table, ContentValues values) {
        try {
            return context.getContentResolver().insert(table, values);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Looks up the path in the MediaStore Files table. Unlike the media-specific lookups it never
     * inserts, so a file with no row returns null and toUri falls back to getShareUri.
     */
    private static Uri queryFileUri(Context context, File file) {
        Uri uri = null;
        String filePath = file.getAbsolutePath();
        String [] projection = new String[] {MediaStore.Files.FileColumns._ID};
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Files.getContentUri("external"), projection,
                MediaStore.Files.FileColumns.DATA + "=? ", new String[] {filePath}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int indexId = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                int id = cursor.getInt(indexId);
                uri = MediaStore.Files.getContentUri("external", id);
            }
            cursor.close();
        }
        return uri;
    }

    public static Uri getShareUri(File shareFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method disableDeathOnFileUriExposure = StrictMode.class.getDeclaredMethod("disableDeathOnFileUriExposure");
                disableDeathOnFileUriExposure.invoke(null);

                return Uri.parse("file://" + shareFile.getAbsolutePath());
            } catch (Exception e) {
                // fall back to the FileProvider uri below
            }
        }
        return FileProvider.getUriForFile(App.instance, App.instance.getPackageName() + ".fileprovider", shareFile);
    }
}
