/*
 * Wraps an Android Handler so that its queued messages can be frozen and later replayed with the
 * delay they had left. Each send through the inner handler is recorded in a shared list as an
 * entry holding the original message, its due time and a copy, and dispatch drops the entry when
 * the original is delivered. Pausing works out how long each entry still had to wait and clears
 * the handler's queue, and resume sends the copies again with those delays. The list is touched
 * from the looper thread and from senders, so every change to it happens under its lock.
 */
package app.ads;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class PausableHandler {

    /**
     * One recorded send: the message as passed in, its absolute uptime due time, and the delay
     * still left when pausing.
     */
    public static final class PendingMessage {
        public long remainingMillis;
        public final Message message;
        public final long scheduledTime;
        /**
         * Kept because the queue recycles the original once it is removed or delivered, so only
         * the copy can be resent; it is null after delivery.
         */
        public Message copy;

        public PendingMessage(Message message, long scheduledTime) {
            this.message = message;
            this.copy = Message.obtain(message);
            this.scheduledTime = scheduledTime;
        }
    }

    public static final class MessageQueue {
        public final ArrayList<PendingMessage> messages = new ArrayList<>();

        @Override
        public final Object clone() throws CloneNotSupportedException {
            return messages.clone();
        }
    }

    public final MessageQueue queue;
    public final WeakOwnerHandler handler;
    /**
     * Volatile because senders on other threads read it to decide whether to queue a message or
     * only record it.
     */
    public volatile boolean paused;

    // -------------- CONSTRUCTORS

    public PausableHandler() {
        queue = new MessageQueue();
        // The inner handler binds to the looper of the constructing thread.
        handler = new WeakOwnerHandler(new WeakReference<>(this));
        paused = false;
    }

    public PausableHandler(Handler.Callback callback) {
        queue = new MessageQueue();
        handler = new WeakOwnerHandler(new WeakReference<>(this), callback);
        paused = false;
    }

    // -------------- IMPLEMENTATION

    public final void pause() {
        // Repeated pauses return early, so remaining delays are not measured again from a later
        // time.
        if (paused) return;
        paused = true;

        final ArrayList<PendingMessage> cloned;
        synchronized (queue.messages) {
            cloned = (ArrayList<PendingMessage>) queue.messages.clone();
        }
        for (final PendingMessage message : cloned) {
            // A message that the caller removed from the handler was recycled, which clears its
            // target, so it is no longer tracked and resume does not send it again.
            if (message.message.getTarget() != handler) {
                synchronized (queue.messages) {
                    queue.messages.remove(message);
                }
                continue;
            }
            // For example, a message due at uptime 10000 that is paused at 9400 has 600 ms left;
            // an overdue message gets a negative value.
            message.remainingMillis = message.scheduledTime - SystemClock.uptimeMillis();
        }

        cloned.size();
        // Clears every queued message and callback of the inner handler; the queue recycles the
        // originals, which is why the copies are what gets resent.
        handler.removeCallbacksAndMessages(null);
    }

    public final void resume() {
        if (!paused) return;
        paused = false;

        final ArrayList<PendingMessage> cloned;
        synchronized (queue.messages) {
            cloned = (ArrayList<PendingMessage>) queue.messages.clone();
            queue.messages.size();
            // Cleared because each resent copy passes through sendMessageAtTime and is recorded
            // there again as a new entry.
            queue.messages.clear();
        }

        for (final PendingMessage message : cloned) {
            // Negative delays from overdue messages become zero, so those run as soon as possible;
            // a 600 ms remainder is waited out again from the moment of resume.
            message.remainingMillis = Math.max(0L, message.remainingMillis);
            handler.sendMessageDelayed(message.copy, message.remainingMillis);
        }

        cloned.size();
    }

    // -------------------------------------------------------------------------
    // NESTED CLASSES

    public static final class WeakOwnerHandler extends Handler {

        /**
         * Weak, so a pending message that still targets this handler does not keep the owner from
         * being collected.
         */
        public final WeakReference<PausableHandler> owner;

        public WeakOwnerHandler(WeakReference<PausableHandler> owner) {
            this.owner = owner;
        }

        public WeakOwnerHandler(WeakReference<PausableHandler> owner, Handler.Callback callback) {
            super(callback);
            this.owner = owner;
        }

        // --------------------- Implementation

        @Override
        public final void dispatchMessage(Message msg) {
            // Once the owner is collected, messages are dropped without being handled.
            if (owner == null || owner.get() == null) return;
            final PausableHandler instance = owner.get();

            instance.queue.messages.size();

            boolean skipDispatch = false;

            // While paused, any message that reaches dispatch is dropped and not recorded; only
            // entries already in the list are replayed on resume.
            if (!instance.paused) {
                PendingMessage message = null;

                // Matches by identity against the original message, on a snapshot so removal below
                // does not disturb the loop. The list is locked wherever it is read or changed, as
                // messages may be sent from other threads.
                final ArrayList<PendingMessage> snapshot;
                synchronized (instance.queue.messages) {
                    snapshot = (ArrayList<PendingMessage>) instance.queue.messages.clone();
                }
                for (final PendingMessage msgState : snapshot) {
                    if (msgState.message == msg) {
                        message = msgState;
                        break;
                    }
                }

                // A tracked message is being delivered: release its copy and stop tracking it
                if (message != null) {
                    if (message.copy != null) {
                        // Checked again under the entry's lock so the copy is recycled at most
                        // once.
                        synchronized (message) {
                            if (message.copy != null) {
                                message.copy.recycle();
                                message.copy = null;
                            }
                        }
                    }

                    synchronized (instance.queue.messages) {
                        instance.queue.messages.size();
                        instance.queue.messages.remove(message);
                    }
                }
            } else skipDispatch = true;

            if (skipDispatch) return;
            // Tracked or not, a message that arrives while not paused is handled normally by the
            // base Handler.
            super.dispatchMessage(msg);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

        @Override
        public final boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            // Reports a failed send once the owner is gone.
            if (owner == null || owner.get() == null) return false;
            final PausableHandler instance = owner.get();

            instance.queue.messages.size();
            // Copies the message at once, before the queue can recycle the original.
            final PendingMessage message = new PendingMessage(msg, uptimeMillis);

            boolean trySend = true;

            // While paused the message is only recorded; it is sent again on resume
            if (instance.paused) {
                // Measured now because the message never enters the queue, so pause cannot measure
                // it later.
                message.remainingMillis = message.scheduledTime - SystemClock.uptimeMillis();
                trySend = false;
            }

            synchronized (instance.queue.messages) {
                instance.queue.messages.size();
                instance.queue.messages.add(message);
            }

            boolean result = false;
            // While paused the caller gets false back, even though the entry stays recorded.
            if (trySend) result = super.sendMessageAtTime(msg, uptimeMillis);
            return result;
        }
    }
}
