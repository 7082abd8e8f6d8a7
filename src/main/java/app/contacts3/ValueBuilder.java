package app.contacts3;

import android.accounts.Account;
import android.content.Context;

import ae.p_2;
import app.accountdetails.AccountDetails;
import app.callbacks.Json;
import app.coroutine.ContentSnapshot;
import app.coroutine.Result;
import app.model.Avatar;
import app.model.CrashReport;
import app.model.ExceptionEntry;
import app.model.Metadata;
import app.model.SignalInfo;
import app.model.StackFrame;
import app.model.ThreadInfo;
import app.model.User;
import app.util.NodeQueue;
import app.util.ResourceNames;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import p1.f0_2;
import p1.j0_2;
import p1.l0_2;
import p1.m0_2;

/**
 * Each build method reads the five untyped fields as different types. For example, binaries is a
 * List for a signal record, an Integer overflow count for an exception entry, and an Integer
 * importance for a stack frame.
 */
public final class ValueBuilder {
   public Object type;
   public Object extra;
   public Object frames;
   public Object signal;
   public Object binaries;

   /**
    * Only variant 7 presets binaries to Avatar.DEFAULT. Any other variant leaves every field null.
    */
   public ValueBuilder(int variant) {
      if (variant != 7) {
         return;
      }
      this.binaries = Avatar.DEFAULT;
   }

   /**
    * Only signal and binaries are required; type, extra and frames may be null. Each missing name
    * is appended with a leading space, so both missing gives "Missing required properties: signal
    * binaries".
    */
   public final CrashReport buildSignalRecord() {
      String missing = "";
      if (this.signal == null) {
         missing = "" + " signal";
      }

      if (this.binaries == null) {
         missing = missing + " binaries";
      }

      if (missing.isEmpty()) {
         return new CrashReport((List)this.type, (ThreadInfo)this.extra, (Metadata)this.frames, (SignalInfo)this.signal, (List)this.binaries);
      } else {
         throw new IllegalStateException("Missing required properties:" + missing);
      }
   }
   public final ExceptionEntry buildFrameList() {
      String missing = "";
      if (this.type == null) {
         missing = "" + " type";
      }

      if (this.frames == null) {
         missing = missing + " frames";
      }

      // In this record binaries holds the overflow count, so it is reported under that name.
      if (this.binaries == null) {
         missing = missing + " overflowCount";
      }

      if (missing.isEmpty()) {
         return new ExceptionEntry((String)this.type, (String)this.extra, (List)this.frames, (ThreadInfo)this.signal, (Integer)this.binaries);
      } else {
         throw new IllegalStateException("Missing required properties:" + missing);
      }
   }
   public final StackFrame buildSymbolFrame() {
      String missing = "";
      if (this.type == null) {
         missing = "" + " pc";
      }

      if (this.extra == null) {
         missing = missing + " symbol";
      }

      if (this.signal == null) {
         missing = missing + " offset";
      }

      if (this.binaries == null) {
         missing = missing + " importance";
      }

      // frames is not checked, so it can reach the StackFrame as null.
      if (missing.isEmpty()) {
         return new StackFrame((Long)this.type, (String)this.extra, (String)this.frames, (Long)this.signal, (Integer)this.binaries);
      } else {
         throw new IllegalStateException("Missing required properties:" + missing);
      }
   }
   /**
    * No field is checked here, so any argument may be null.
    */
   public final AccountDetails buildAccountInfo() {
      return new AccountDetails((Account)this.type, (User)this.extra, (String)this.frames, (String)this.signal, (Avatar)this.binaries);
   }
   // Breadth-first search of the graph for the destination with the given id.
   public final j0_2 findDestination(int id) {
      // The root comes from frames, which must hold an m0_2.
      NodeQueue queue = new NodeQueue();
      queue.add((m0_2) this.frames /* graph */);

      while(!queue.isEmpty()) {
         j0_2 node = (j0_2)queue.remove();
         if (node.p == id) {
            return node;
         }

         // Only m0_2 nodes have their children enqueued.
         if (node instanceof m0_2) {
            l0_2 children = new l0_2((m0_2)node);

            while(children.hasNext()) {
               queue.add((j0_2)children.next());
            }
         }
      }

      // Reached only when no node in the graph has the given id.
      return null;
   }
   /**
    * signal must hold a ReentrantLock. A null result keeps the earlier frames value. The action
    * runs while the lock is held.
    */
   public final void runLocked(ContentSnapshot result, p_2 action) {
      ReentrantLock lock = (ReentrantLock)this.signal;
      lock.lock();

      try {
         if (result != null) {
            this.frames = result;
         }
         action.k((Result) this.type, (Result) this.extra);
      } finally {
         lock.unlock();
      }

   }
   /**
    * Throws on the first listed id that cannot be reached from frames. type must be a Context and
    * is used only to name that id in the message.
    */
   public final void validateDestinations() {
      Iterator iterator = ((List)this.signal).iterator();

      while(iterator.hasNext()) {
         f0_2 graphDestination = (f0_2)iterator.next();
         int destinationId = graphDestination.a;
         if (this.findDestination(destinationId) == null) {
            int ignored = j0_2.r;
            String name = ResourceNames.getResourceName((Context)this.type, destinationId);
            throw new IllegalArgumentException(Json.buildMessage("Navigation destination ", name, " cannot be found in the navigation graph ").append((m0_2) this.frames /* graph */).toString());
         }
      }

   }

   public ValueBuilder() {}

}
