/*
 * Parses a response body into an object with the stored adapter. It rejects input that has content
 * left after the first value, and it closes the body on every path.
 */
package retrofit.gson;

import ag.q_2;

import json.tree.m_2;
import json.tree.p_2;
import json.tree.u_2;

import ef.k0_2;
import ef.m0_2;

public final class JsonResponseBodyConverter implements q_2 {

  public final m_2 gson;
  public final u_2 adapter;

  public JsonResponseBodyConverter(m_2 gson, u_2 adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override public final Object a(Object value) {
    m0_2 responseBody = (m0_2) value;
    // Reuses the body's cached reader, creating it on first use.
    k0_2 reader = responseBody.i;
    if (reader == null) {
      reader = new k0_2(responseBody.j(), responseBody.a());
      responseBody.i = reader;
    }
    gson.getClass();
    l8.a_2 jsonReader = new l8.a_2(reader);
    jsonReader.j = false;
    try {
      Object result = adapter.b(jsonReader);
      // A value followed by more content fails here, as the message says, instead of silently
      // ignoring the rest.
      if (jsonReader.r0() != 10) {
        throw new p_2("JSON document was not fully consumed.");
      }
      return result;
    } finally {
      // Runs on success, on parse errors and on the trailing-content error, so the body is never
      // left open.
      responseBody.close();
    }
  }
}
