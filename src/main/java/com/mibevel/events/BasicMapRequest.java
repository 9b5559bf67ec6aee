package com.mibevel.events;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for requests whose fields go to the backend as they are, one key per parameter.
 */
public class BasicMapRequest {
    public final Map<String, String> parameters = new HashMap<>();
}
