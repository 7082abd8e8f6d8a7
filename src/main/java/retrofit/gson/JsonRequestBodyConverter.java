/*
 * Turns a value into a JSON request body. The adapter writes it through a UTF-8 writer into an
 * in-memory buffer. The buffered bytes are then copied out and wrapped with the JSON media type,
 * so the body is fully built before it is returned.
 */
package retrofit.gson;

import app.callbacks.r_2;

import ag.q_2;

import json.tree.m_2;
import json.tree.u_2;

import ef.f0_2;
import ef.x_2;

import ie.d_2;

import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

import rf.j_2;

public final class JsonRequestBodyConverter implements q_2 {

  public static final x_2 MEDIA_TYPE;
  public static final Charset UTF_8;

  static {
    // Reads a static field of the media type class; the value itself is unused.
    Pattern pattern = x_2.d;
    MEDIA_TYPE = d_2.f("application/json; charset=UTF-8");
    UTF_8 = Charset.forName("UTF-8");
  }

  public final m_2 gson;
  public final u_2 adapter;

  public JsonRequestBodyConverter(m_2 gson, u_2 adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override
  public final Object a(Object value) {
    j_2 buffer = new j_2();
    // The writer encodes characters as UTF-8, which matches the charset named in MEDIA_TYPE.
    OutputStreamWriter writer = new OutputStreamWriter(new r_2(buffer), UTF_8);
    gson.getClass();
    l8.b_2 jsonWriter = new l8.b_2(writer);
    jsonWriter.o = false;
    adapter.c(jsonWriter, value);
    // Closing flushes the writer chain, so the buffer holds every byte before it is read. Reading
    // first could yield a truncated body.
    jsonWriter.close();
    rf.m_2 content = buffer.p(buffer.j);
    u6.i_2.o("content", content);
    return new f0_2(JsonRequestBodyConverter.MEDIA_TYPE, content);
  }
}
