/*
 * A converter factory. Each request asks the shared JSON instance for an adapter of the given
 * type. The request side wraps that adapter in a body-writing converter and the response side in a
 * body-parsing converter, and both keep the same JSON instance.
 */
package retrofit.gson;

import ag.p_2;
import ag.q_2;
import ag.y0_2;

import json.tree.m_2;
import json.tree.u_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class JsonConverterFactory extends p_2 {
    public final m_2 gson;

    public JsonConverterFactory(m_2 gson) {
        this.gson = gson;
    }

    @Override
    public final q_2 a(Type type) {
        u_2 adapter = gson.b(new k8.a_2(type));
        return new JsonRequestBodyConverter(gson, adapter);
    }

    @Override
    public final q_2 b(Type type, Annotation[] annotations, y0_2 retrofit) {
        u_2 adapter = gson.b(new k8.a_2(type));
        return new JsonResponseBodyConverter(this.gson, adapter);
    }
}
