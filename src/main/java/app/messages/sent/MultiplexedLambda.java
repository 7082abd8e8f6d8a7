/*
 * One lambda class in which kind chooses among several unrelated jobs, with input and extra
 * holding the two values each job needs. Kinds 0 to 3 start coroutine objects bound to a fragment
 * on the scope in input. Kinds 5 and 6 produce a descriptor through createDescriptor. Kind 7
 * builds a map from element names to element indexes out of a descriptor's annotations and names.
 */
package app.messages.sent;

import app.fragments.DispatchLambda;
import app.fragments.SocketStartCoroutine;
import app.newchat.NewChatStateCollector;
import templates.TemplatesQueryCollector;
import templates.TemplatesSocketSubscriber;
import templates.TemplatesStateCollector;
import templates.TemplatesUnitCollector;

import com.obbefen.app.messages.session_messages.SessionMessagesFragment;
import com.obbefen.app.newchat.NewChatFragment;
import com.obbefen.app.templates.TemplatesFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public final class MultiplexedLambda extends be.j_2 implements ae.a_2 {
   public final Object input;
   public final int kind;
   public final Object extra;

   public MultiplexedLambda(Object input, int kind, Object extra) {
      super(0);
      this.kind = kind;
      this.input = input;
      this.extra = extra;
   }

   /**
    * Kind 5 reuses the descriptor already held in holder.d when there is one. Otherwise it builds
    * one named by extra, with one entry per enum constant in holder.c. Every other kind builds one
    * named by input, with no child descriptors and a DispatchLambda of kind 16 over extra.
    */
   public final ue.g_2 createDescriptor() {
      Object input = this.input;
      Object extra = this.extra;
      switch(this.kind) {
         case 5: {
            final we.b0_2 holder = (we.b0_2) input;
            final ue.g_2 existing = (ue.g_2) (Object) holder.d;
            if (existing == null) {
               final String nameStr = (String) extra;
               final Enum[] array = (Enum[]) holder.c;
               final we.a0_2 builder = new we.a0_2(array.length, nameStr);

               // For an enum with three constants, the builder is created with size 3 and receives
               // the three constant names in declaration order, each passed with false.
               for (final Enum enumVal : array) {
                  builder.m(enumVal.name(), false);
               }

               return builder;
            }
            return existing;
         }
         default: {
            return oe.c_2.b((String) input, ue.o_2.d, new ue.g_2[0], new DispatchLambda(16, (we.b0_2) extra));
         }
      }
   }

   @Override
   public final Object d() {
      od.x_2 unit = od.x_2.a;
      Object input = this.input;
      Object extra = this.extra;
      switch(this.kind) {
         case 0: {
            // Kinds 0 to 3 cast input to the scope and extra to the fragment. Each call passes
            // null, 0 and 3 around a coroutine object that was built with a null continuation.
            w6.c_2.G((ke.z_2) input, null, 0, new SocketReconnectRunner((SentMessagesFragment) extra, null), 3);
            return unit;
         }
         case 1: {
            w6.c_2.G((ke.z_2) input, null, 0, new SocketStartCoroutine((SessionMessagesFragment) extra, null), 3);
            return unit;
         }
         case 2: {
            w6.c_2.G((ke.z_2) input, null, 0, new NewChatStateCollector((NewChatFragment) extra, null), 3);
            return unit;
         }
         case 3: {
            ke.z_2 scope = (ke.z_2) input;
            TemplatesFragment fragment = (TemplatesFragment) extra;
            // The templates screen starts four coroutine objects in this order, all on the same
            // scope and all holding the same fragment.
            w6.c_2.G(scope, null, 0, new TemplatesSocketSubscriber(fragment, null), 3);
            w6.c_2.G(scope, null, 0, new TemplatesUnitCollector(fragment, null), 3);
            w6.c_2.G(scope, null, 0, new TemplatesStateCollector(fragment, null), 3);
            w6.c_2.G(scope, null, 0, new TemplatesQueryCollector(fragment, null), 3);
            return unit;
         }
         case 4:
            return new we.k_2((te.b_2) ((we.q_2) input).b.l((ge.b_2) extra));
         case 5:
         case 6: {
            return this.createDescriptor();
         }
         case 7: {
            ue.g_2 descriptor = (ue.g_2) input;
            xe.b_2 json = (xe.b_2) extra;
            LinkedHashMap builder = new LinkedHashMap();
            // lowercaseNames needs both the json flag a.m and a descriptor kind equal to ue.m_2.a.
            // When it is false, only annotation-supplied alternative names reach the map.
            boolean lowercaseNames = json.a.m && u6.i_2.d(descriptor.i(), ue.m_2.a);

            ye.o_2.d(descriptor, json);
            int n = descriptor.l();

            for (int idx = 0; idx < n; idx++) {
               Iterable annotations = descriptor.g(idx);
               ArrayList matches = new ArrayList();
               for (Object obj : annotations) {
                  if (obj instanceof xe.u_2) {
                     matches.add(obj);
                  }
               }

               // An xe.u_2 annotation is used only when exactly one is present on the element;
               // zero, or two or more, count as none.
               xe.u_2 names = (xe.u_2) (matches.size() == 1 ? matches.get(0) : null);
               if (names != null) {
                  String[] alternatives = names.names();
                  if (alternatives != null) {
                     for (String s : alternatives) {
                        // Each alternative, lowercased when required, maps to this element's
                        // index. For example, alternatives "ID" and "key" on element 2 in
                        // lowercasing mode add id→2 and key→2.
                        if (lowercaseNames) {
                           s = s.toLowerCase(Locale.ROOT);
                           u6.i_2.n("toLowerCase(...)", s);
                        }
                        ye.o_2.a(builder, descriptor, s, idx);
                     }
                  }
               }

               String str;
               // The element's own name is added, in lowercase, only in lowercasing mode.
               if (lowercaseNames) {
                  str = descriptor.a(idx).toLowerCase(Locale.ROOT);
                  u6.i_2.n("toLowerCase(...)", str);
               } else {
                  str = null;
               }

               if (str != null) {
                  ye.o_2.a(builder, descriptor, str, idx);
               }
            }

            // If no name was added, pd.p_2.i is returned instead of the new empty LinkedHashMap.
            return builder.isEmpty() ? pd.p_2.i : builder;
         }
         default: {
            ue.g_2 descriptor = (ue.g_2) input;
            int n = descriptor.l();
            String[] names = new String[n];
            if (n > 0) {
               descriptor.a(0);
               a1.w_2.u(extra);
               throw null;
            }
            return names;
         }
      }
   }
}
