/*
 * Starts archive jobs. If JobManager already has an active job with the same dedup key, its id is
 * returned. Otherwise a job is created, the foreground ArchiveJobService is requested, and a
 * TaskRunnable is handed to the foreground executor. The id comes back at once while the work runs
 * on the executor. scheduleJob instead runs a verifier under a fresh PauseGate kept in
 * pendingCancel.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.ellalix.securesaz.archive.job.ArchiveJobService;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class JobStarter {
   public final JobManager jobManager;
   public final JobStopper context;
   public final ActionDispatcher foregroundExecutor;
   public final ActionDispatcher backgroundExecutor;
   /**
    * Holds the PauseGate of the latest scheduleJob call; each call replaces the previous one.
    */
   public final AtomicReference pendingCancel;

   public JobStarter(JobManager jobManager, JobStopper context, ActionDispatcher foregroundExecutor, ActionDispatcher backgroundExecutor) {
      super();
      jobManager.getClass();
      context.getClass();
      this.jobManager = jobManager;
      this.context = context;
      this.foregroundExecutor = foregroundExecutor;
      this.backgroundExecutor = backgroundExecutor;
      this.pendingCancel = new AtomicReference();
   }

   public static String startExtraction(JobStarter jobStarter, String dedupKey, DetailList archiveEntries, ExtractJob operation, Transformer2 messageUpdater) {
      jobStarter.getClass();
      archiveEntries.getClass();
      JobManager jobManager = jobStarter.jobManager;
      // findActiveJob and createJob lock separately, but createJob repeats the dedup test. A
      // racing caller therefore gets the existing job instead of a duplicate.
      ArchiveJob existing = jobManager.findActiveJob(dedupKey);
      if (existing != null) {
         return existing.jobId;
      } else {
         // The archive entries become the job's detail lines, and the temp paths start empty.
         ArchiveJob job = jobManager.createJob(ArchiveOperation.EXTRACT, dedupKey, EmptyLists.EMPTY, archiveEntries);
         String jobId = job.jobId;
         Context appContext = jobStarter.context.activity;
         try {
            // Any failure to start the service is swallowed, and the task is still dispatched.
            appContext.startForegroundService(new Intent(appContext, ArchiveJobService.class));
         } catch (Throwable ignored) {
         }

         // The trailing TaskRunnable int differs per caller: 4 here, 1 in start, 3 in scheduleJob.
         jobStarter.foregroundExecutor.transform(new TaskRunnable(jobStarter, job, operation, messageUpdater, 4));
         return jobId;
      }
   }

   /**
    * The create-side twin of startExtraction: a CREATE job whose work is a FileOpener. Mask bit 4
    * defaults details to an empty list (callers then pass null). Returns the job id, or the id of
    * the active job already holding dedupKey.
    */
   public static String start(JobStarter runner, String dedupKey, List details, FileOpener job, Transformer2 callback, int mask) {
      if ((mask & 4) != 0) {
         details = EmptyLists.EMPTY;
      }
      JobManager jobManager = runner.jobManager;
      ArchiveJob existing = jobManager.findActiveJob(dedupKey);
      if (existing != null) {
         return existing.jobId;
      }
      ArchiveJob created = jobManager.createJob(ArchiveOperation.CREATE, dedupKey, EmptyLists.EMPTY, details);
      Context appContext = runner.context.activity;
      try {
         appContext.startForegroundService(new Intent(appContext, ArchiveJobService.class));
      } catch (Throwable ignored) {
      }
      runner.foregroundExecutor.transform(new TaskRunnable(runner, created, job, callback, 1));
      return created.jobId;
   }

   /**
    * Creates no JobManager job. The gate is published in pendingCancel before the task is handed
    * to the executor.
    */
   public final void scheduleJob(ArchiveVerifier verifier, Transformer2 messageUpdater) {
      PauseGate gate = new PauseGate();
      this.pendingCancel.set(gate);
      TaskRunnable task = new TaskRunnable(verifier, gate, this, messageUpdater, 3);
      this.foregroundExecutor.transform(task);
   }
}
