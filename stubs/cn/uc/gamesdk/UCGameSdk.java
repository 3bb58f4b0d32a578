// Stand-in for the UC game SDK, a sign-in and billing service that no registry serves. It keeps the
// receivers, answers init, login, pay and exit with the events the SDK sends (1, 2, 4, 7, 8, 15), and
// sends any other event through sendEvent. Billing answers unpaid unless a test calls setPaid(true).
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Bundle;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class UCGameSdk {
    private static final UCGameSdk sDefault = new UCGameSdk();
    private final CopyOnWriteArraySet<SDKEventReceiver> receivers = new CopyOnWriteArraySet<>();
    private boolean ready;
    private boolean paid;

    public static UCGameSdk defaultSdk() {
        return sDefault;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) {
        Object gameParams = params == null ? null : params.get("gameParams");
        ready = gameParams instanceof ParamInfo && ((ParamInfo) gameParams).getGameId() > 0;
        if (ready) {
            sendEvent(1, null);
        } else {
            sendEvent(2, "gameParams holds no positive game id");
        }
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        // The sign-in succeeds at once with a random id as its token, where the real SDK first
        // shows its sign-in screen and sends the event only after the player signs in.
        sendEvent(4, UUID.randomUUID().toString());
    }

    public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        // The outcome comes at once from the paid flag, with no payment screen such as the real
        // SDK shows.
        if (!paid) {
            sendEvent(8, "order " + params.get("cp_order_id") + " is unpaid");
            return;
        }
        Bundle order = new Bundle();
        for (String key : params.keySet()) {
            order.putString(key, String.valueOf(params.get(key)));
        }
        sendEvent(7, order);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        // The exit is confirmed at once, with no exit dialog for the player.
        sendEvent(15, "the player confirmed the exit");
    }

    /** For tests only: whether billing answers paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Sends an event to every receiver's methods subscribed to it, with arg where a method takes one. */
    public void sendEvent(int event, Object arg) {
        for (SDKEventReceiver receiver : receivers) {
            for (Class<?> c = receiver.getClass(); c != SDKEventReceiver.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Subscribe subscribe = m.getAnnotation(Subscribe.class);
                    if (subscribe == null || subscribe.event() != event) {
                        continue;
                    }
                    try {
                        m.setAccessible(true);
                        m.invoke(receiver, m.getParameterCount() == 0 ? new Object[0] : new Object[]{arg});
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("event " + event + " could not reach " + m, e);
                    }
                }
            }
        }
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException("no activity");
        }
        if (!ready) {
            throw new AliNotInitException("initSdk has not succeeded");
        }
    }
}
