// Stand-in for the vendor SDK (UC Gism ad SDK, com.gism.sdk); not the vendor's code.
// Builds a plain event record (name + values) for GismSDK.onEvent.
package com.gism.sdk;

import com.gism.sdk.event.IGismEvent;

import java.util.LinkedHashMap;
import java.util.Map;

public class GismEventBuilder {

    public static EventBuilder onRegisterEvent() {
        return new EventBuilder("register");
    }

    public static EventBuilder onPayEvent() {
        return new EventBuilder("pay");
    }

    public static class Event implements IGismEvent {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }

        @Override
        public String toString() {
            return name + " " + values;
        }
    }

    public static class EventBuilder {
        private final String name;
        private final Map<String, Object> values = new LinkedHashMap<>();

        EventBuilder(String name) {
            this.name = name;
        }

        public EventBuilder isRegisterSuccess(boolean success) {
            values.put("isRegisterSuccess", success);
            return this;
        }

        public EventBuilder registerType(String type) {
            values.put("registerType", type);
            return this;
        }

        public EventBuilder isPaySuccess(boolean success) {
            values.put("isPaySuccess", success);
            return this;
        }

        public EventBuilder payAmount(int amount) {
            values.put("payAmount", amount);
            return this;
        }

        public EventBuilder payAmount(float amount) {
            values.put("payAmount", amount);
            return this;
        }

        public EventBuilder payChannelName(String channelName) {
            values.put("payChannelName", channelName);
            return this;
        }

        public Event build() {
            return new Event(name, values);
        }
    }
}
