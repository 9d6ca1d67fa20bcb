/*
 * A WorkManager worker that posts a reminder notification for the post-stimulation assessment
 * unless Navigator.isTodayFor(POST_STIM, 2) returns true. When a notification is due, it registers
 * its channel on API 26 and later, then builds a notification whose tap opens EvaluationActivity
 * with the POST_STIM category, and posts it under a fixed ID. Either way it returns success with
 * empty output data, so a run that returns normally is never retried.
 */
package com.talvedor.felix.worker;

import app.evaluation.Navigator;
import app.evaluation.Category;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.talvedor.felix.R;
import com.talvedor.felix.evaluation.EvaluationActivity;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;

import app.diag.Logger2;
import app.diag.LogLevel;

import app.transform.ChannelHelper;

import app.log.LogHolder;

import x4.a_2;

import z.r;

public final class SurveyNotifyWorker extends Worker {
   public static final int STABILITY;
   public final Context context;

   static {
      STABILITY = 0;
   }

   public SurveyNotifyWorker(Context context, WorkerParameters params) {
      super(context, params);
      a_2.r("context", context);
      a_2.r("params", params);
      this.context = context;
   }

   @Override
   public final Result doWork() {
      Category category = Category.POST_STIM;
      // A true result only writes a debug log, and only when LogHolder.logger is set; no
      // notification is shown.
      if (Navigator.isTodayFor(category, 2)) {
         LogLevel level = LogLevel.DEBUG;
         Logger2 logger = LogHolder.logger;
         if (logger != null) {
            logger.log(level, "SurveyNotifyWorker", "Post stimulation assessment has finished, ignore notification", false);
         }
      } else {
         com.bumptech.glide.d_2.y("SurveyNotifyWorker", "Show post stimulation assessment notification");
         Context context = this.context;
         a_2.r("context", context);
         // If the service isn't a NotificationManager, manager stays null: the channel and
         // notification are still built but never registered or posted.
         Object systemService = context.getSystemService("notification");
         NotificationManager manager = null;
         if (systemService instanceof NotificationManager) {
            manager = (NotificationManager)systemService;
         }

         int sdkVersion = Build.VERSION.SDK_INT;
         NotificationChannel channel;
         // Channels exist only from API 26; on older versions the notification is posted without
         // one.
         if (sdkVersion >= 26) {
            String channelName = context.getString(R.string.survey_notification_channel_name);
            a_2.q("getString(...)", channelName);
            ChannelHelper.init();
            channel = ChannelHelper.create(channelName);
            ChannelHelper.configure(channel);
            ChannelHelper.register(channel);
            if (manager != null) {
               manager.createNotificationChannel(channel);
            }
         }

         Intent intent = new Intent(context, EvaluationActivity.class);
         // The enum is passed as a Serializable extra under arg_category, so EvaluationActivity
         // must read it back under that key.
         intent.putExtra("arg_category", category);
         // The three flags are FLAG_ACTIVITY_NEW_TASK, needed when starting from a non-activity
         // context, FLAG_ACTIVITY_CLEAR_TASK and FLAG_ACTIVITY_SINGLE_TOP.
         intent.addFlags(268435456);
         intent.addFlags(32768);
         intent.addFlags(536870912);
         r builder = new r(context, "Flex_notification_channel_stim_survey");
         // 67108864 is PendingIntent.FLAG_IMMUTABLE; from API 31 a PendingIntent must declare
         // whether it is mutable.
         builder.g = PendingIntent.getActivity(context, 131073, intent, 67108864);
         builder.s.icon = R.mipmap.ic_launcher_round;
         builder.d(context.getString(R.string.post_stim_assessment));
         builder.c(context.getString(R.string.post_stim_assessment_notify_subtitle));
         builder.t = false;
         builder.e(16, true);
         Notification notification = builder.a();
         a_2.q("build(...)", notification);
         if (manager != null) {
            // A fixed ID means a repeat run replaces the earlier notification instead of adding a
            // second one.
            manager.notify(65537, notification);
         }
      }

      return new Result.Success(Data.EMPTY);
   }
}
