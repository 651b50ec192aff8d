/*
 * Holds the in-memory table of archive jobs, keyed by id in creation order, and mirrors each
 * change into a JobStore as an ArchiveJobRecord. createJob deduplicates on dedupKey against
 * non-terminal jobs. Later changes go through updateJob, which applies a transformer, stamps the
 * clock reading and writes the record. Each job gets a PauseGate at creation. Cancel and fail wake
 * waiters on that gate, delete the job's temp paths, apply two updates and drop the store record.
 * Table access happens under the monitor object.
 */
package unnamed;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class JobManager {
   public final JobStore store;
   public final ResultSupplier clock;
   public final Object monitor;
   /**
    * Jobs by id. Insertion order fixes the order of getJobs and the dedup scans. This class never
    * removes entries, so finished jobs stay listed.
    */
   public final LinkedHashMap jobs;
   /**
    * One PauseGate per job id, added in createJob and kept after cancel or fail.
    */
   public final HashMap cancelFlags;
   public final HashMap staleJobs;
   public static final ViewFactory lock;
   public static volatile JobManager instance;

   static {
      lock = new ViewFactory();
   }

   public JobManager(JobStore store) {
      super();
      // ComparatorFactory(0) is the time source, read as a Number and stored as a long timestamp.
      ComparatorFactory clockSource = new ComparatorFactory(0);
      this.store = store;
      this.clock = (ResultSupplier)clockSource;
      this.monitor = new Object();
      this.jobs = new LinkedHashMap();
      this.cancelFlags = new HashMap();
      this.staleJobs = new HashMap();
   }

   /**
    * Returns the first job, in creation order, with a matching dedupKey and a non-terminal state,
    * or null. createJob applies the same test under the same lock, so createJob never creates a
    * second active job for a key.
    */
   public final ArchiveJob findActiveJob(String dedupKey) {
      synchronized(this.monitor) {
         Iterable values = this.jobs.values();
         values.getClass();
         Iterator iterator = values.iterator();

         Object found;
         while(true) {
            if (!iterator.hasNext()) {
               found = null;
               break;
            }

            found = iterator.next();
            ArchiveJob job = (ArchiveJob)found;
            if (job.dedupKey.equals(dedupKey) && !job.state.isTerminal()) {
               break;
            }
         }

         return (ArchiveJob)found;
      }
   }

   public final List getJobs() {
      List result;
      synchronized(this.monitor) {
         Collection values = this.jobs.values();
         values.getClass();
         result = CollectionUtils.toList(values);
      }

      return result;
   }

   /**
    * A null jobId throws NullPointerException. With an unknown id, both updates return null and
    * delete no files, but the store delete still runs.
    */
   public final void cancelJob(String jobId) {
      jobId.getClass();
      synchronized(this.monitor) {
         this.staleJobs.remove(jobId);
         PauseGate gate = (PauseGate)this.cancelFlags.get(jobId);
         if (gate != null) {
            // Sets stopped and clears paused under the gate's own lock, then notifyAll wakes any
            // worker blocked on the gate. The lock order here is monitor first, then gate.lock.
            synchronized(gate.lock) {
               gate.stopped = true;
               gate.paused = false;
               gate.lock.notifyAll();
            }
         }

         Transformer2 update = (Transformer2)(new ValueConverter(10));
         this.updateJob(jobId, update);
         // Temp files are deleted between the two updates, and the store record goes last.
         this.deleteJobFiles(jobId);
         update = (Transformer2)(new ValueConverter(11));
         this.updateJob(jobId, update);
         this.store.deleteJob(jobId);
      }
   }

   /**
    * Deletes each temp path, recursing into directories. A failure on one path is swallowed so the
    * remaining paths are still tried. This method reads jobs without locking, and its callers in
    * this class hold the monitor.
    */
   public final void deleteJobFiles(String jobId) {
      ArchiveJob job = (ArchiveJob)this.jobs.get(jobId);
      if (job != null) {
         Iterator iterator = job.tempPaths.iterator();

         while(iterator.hasNext()) {
            Object path = iterator.next();

            try {
               File file = new File((String)path);
               if (file.isDirectory()) {
                  PathUtils.deleteRecursively(file);
               } else {
                  file.delete();
               }
            } catch (Throwable ignored) {
            }
         }
      }

   }

   /**
    * Throws IllegalStateException for an unknown id, and IllegalArgumentException unless
    * finalVerified is set. Unlike cancelJob and failJob, it neither deletes temp paths nor signals
    * the PauseGate.
    */
   public final ArchiveJob completeJob(String jobId) {
      ArchiveJob completed;
      synchronized(this.monitor) {
         ArchiveJob job = (ArchiveJob)this.jobs.get(jobId);
         if (job == null) {
            String message = "No such job: " + jobId;
            throw new IllegalStateException(message.toString());
         }

         if (!job.finalVerified) {
            String message = "Cannot complete job " + jobId + ": final verification not done";
            throw new IllegalArgumentException(message.toString());
         }

         Transformer2 update = (Transformer2)(new ValueConverter(12));
         completed = this.updateJob(jobId, update);
         completed.getClass();
         this.store.deleteJob(jobId);
      }

      return completed;
   }

   /**
    * Clears paused and wakes waiters but, unlike cancelJob, leaves stopped unset. The reason goes
    * into the first update.
    */
   public final void failJob(String jobId, String reason) {
      synchronized(this.monitor) {
         this.staleJobs.remove(jobId);
         PauseGate gate = (PauseGate)this.cancelFlags.get(jobId);
         if (gate != null) {
            synchronized(gate.lock) {
               gate.paused = false;
               gate.lock.notifyAll();
            }
         }

         Transformer2 update = (Transformer2)(new FunctionAdapter(4, reason));
         this.updateJob(jobId, update);
         this.deleteJobFiles(jobId);
         update = (Transformer2)(new ValueConverter(13));
         this.updateJob(jobId, update);
         this.store.deleteJob(jobId);
      }
   }

   public final ArchiveJob updateJob(String jobId, Transformer2 update) {
      Object monitor = this.monitor;
      synchronized(monitor) {
         ArchiveJob current = (ArchiveJob)this.jobs.get(jobId);
         if (current != null) {
            long now = ((Number)this.clock.get()).longValue();
            // The transformer gets the current job and runs while the monitor is held. Its result
            // passes through ArchiveJob.copy with the clock reading, then replaces the table entry
            // and is written to the store. An unknown id returns null and writes nothing.
            ArchiveJob updated = ArchiveJob.copy((ArchiveJob)update.transform(current), null, null, false, null, null, now, 1023);
            this.jobs.put(jobId, updated);
            JobStore store = this.store;
            String id = updated.jobId;
            ArchiveOperation type = updated.type;
            String dedupKey = updated.dedupKey;
            TaskState state = updated.state;
            boolean finalVerified = updated.finalVerified;
            List tempPaths = updated.tempPaths;
            String resultMessage = updated.resultMessage;
            List detailLines = updated.detailLines;
            long createdAt = updated.createdAt;
            long updatedAt = updated.updatedAt;
            ArchiveJobRecord record = new ArchiveJobRecord(id, type, dedupKey, state, finalVerified, tempPaths, resultMessage, detailLines, createdAt, updatedAt);
            store.writeJob(record);
            return updated;
         }
      }

      return null;
   }

   /**
    * A null jobId throws NullPointerException; an unknown id is ignored by updateJob.
    */
   public final void setFiles(String jobId, List files) {
      jobId.getClass();
      Transformer2 update = (Transformer2)(new FunctionAdapter(3, files));
      this.updateJob(jobId, update);
   }

   public final ArchiveJob createJob(ArchiveOperation type, String dedupKey, List files, List options) {
      TaskState state = TaskState.QUEUED;
      // The dedup check and the insert share one lock, so concurrent calls with the same key
      // return the same job.
      synchronized(this.monitor) {
         Iterable values = this.jobs.values();
         values.getClass();
         Iterator iterator = values.iterator();

         Object found;
         while(true) {
            if (!iterator.hasNext()) {
               found = null;
               break;
            }

            found = iterator.next();
            ArchiveJob job = (ArchiveJob)found;
            if (job.dedupKey.equals(dedupKey) && !job.state.isTerminal()) {
               break;
            }
         }

         ArchiveJob existing = (ArchiveJob)found;
         if (existing != null) {
            return existing;
         }

         long now = ((Number)this.clock.get()).longValue();
         String jobId = UUID.randomUUID().toString();
         // A new job starts QUEUED, with a random UUID id, progress built from nulls and zeros,
         // finalVerified false, an empty message, and the same now for both timestamps. files
         // become the temp paths and options the detail lines.
         ArchiveJob created = new ArchiveJob(Objects.requireNonNull(jobId), type, dedupKey, state, new ArchiveJobProgress(null, null, 0L, 0L, 0, 0, 255), false, files, "", options, now, now);
         this.jobs.put(jobId, created);
         this.cancelFlags.put(jobId, new PauseGate());
         ArchiveJobRecord record = new ArchiveJobRecord(jobId, type, dedupKey, state, false, files, "", options, now, now);
         this.store.writeJob(record);
         return created;
      }
   }

   /**
    * Returns null for an id that createJob never registered.
    */
   public final PauseGate getCancellation(String jobId) {
      PauseGate gate;
      synchronized(this.monitor) {
         gate = (PauseGate)this.cancelFlags.get(jobId);
      }

      return gate;
   }
}
