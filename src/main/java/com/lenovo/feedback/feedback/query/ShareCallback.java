/*
 * Builds and sends a share for one feedback after the confirm step. The text comes from
 * FeedbackTextBuilder. Each picture is read from its own cache file, and the pictures are joined
 * side by side into one image saved in the same directory. A missing picture is downloaded in the
 * background only on Wi-Fi, and the share does not wait for those downloads.
 */
package com.lenovo.feedback.feedback.query;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lenovo.feedback.dialog.DialogCallback;
import com.lenovo.feedback.feedback.FeedbackTextBuilder;
import com.lenovo.feedback.remote.FeedbackItem;
import com.lenovo.feedback.remote.Picture;
import com.lenovo.feedback.util.BitmapUtils;
import com.lenovo.feedback.util.CacheUtils;
import com.lenovo.feedback.util.Logger;
import com.lenovo.feedback.util.MergeDirection;
import com.lenovo.feedback.util.NetworkUtils;
import com.lenovo.feedback.util.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ShareCallback implements DialogCallback
{
    final MyFeedbackActivity activity;

    final int position;

    ShareCallback(MyFeedbackActivity activity, int position)
    {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm()
    {
        try
        {
            // position indexes allFeedbacks, as passed on from the long-press menu.
            FeedbackItem feedback = activity.allFeedbacks.get(position);
            String textDescription = FeedbackTextBuilder.buildDescription(activity, feedback);;
            String cacheDirPath = CacheUtils.getCachePath();
            String thumbnailPath;
            List<Bitmap> imageBitmaps = new ArrayList<Bitmap>();
            List<String> imagePaths = new ArrayList<String>();// 要分享的图片的列表
            int index = 1;
            // Wi-Fi is checked once and the result is used for every picture of this feedback.
            boolean wifiConnected = NetworkUtils.isNetworkAvailable(activity.getApplicationContext()) && NetworkUtils.isWifiConnected(activity);
            if (feedback.pictures != null && feedback.pictures.size() > 0)
            {
                for (Picture picture : feedback.pictures)
                {
                    // Each picture gets a cache name built from the feedback id and a 1-based
                    // index; for example, the second picture of feedback 42 maps to 42_2.jpg in
                    // the cache directory.
                    thumbnailPath = cacheDirPath + "/" + feedback.id + "_" + index + ".jpg";
                    // The picture's thumbnail field is overwritten with this path, and the decode
                    // below reads from it.
                    picture.thumbnail = thumbnailPath;
                    // downloadState 2 marks a file that is already on disk and 1 marks a download
                    // that has just started; off Wi-Fi, a missing file's state is left as it was.
                    if (new File(thumbnailPath).exists())
                    {
                        // 存在
                        picture.downloadState = 2;
                    }
                    else
                    {
                        // 仅在wifi下预缓存图片
                        if (wifiConnected)
                        {
                            picture.downloadState = 1;
                            activity.feedbackManager.downloadImage(picture.path, thumbnailPath, new ShareImageCallback(this));
                        }
                    }
                    index++;
                    // Decoding runs at once, not after any download ends, and decodeFile returns
                    // null for a file that is not on disk yet.
                    imageBitmaps.add(BitmapFactory.decodeFile(picture.thumbnail));
                }
                // All decoded thumbnails are joined horizontally into one bitmap and saved under
                // the id plus _merge.jpg; the merged image is added to the share only if saving it
                // succeeds.
                Bitmap saveBitmap = BitmapUtils.mergeBitmaps(imageBitmaps, MergeDirection.MERGE_HORIZONTAL);
                String imagePath = cacheDirPath + "/" + feedback.id + "_merge.jpg";
                if (BitmapUtils.saveBitmap(saveBitmap, imagePath))
                {
                    imagePaths.add(imagePath);
                }
            }
            // A feedback with no pictures, or none cached to merge, is shared as text only.
            ShareUtils.share(activity, textDescription, imagePaths);
        }
        catch (Exception e)
        {
            // Any failure before the share call is logged, and in that case nothing is shared.
            Logger.log(getClass(), "onClickFeedbackItem", e);
        }

    }

    @Override
    public void onCancel()
    {

    }
}
