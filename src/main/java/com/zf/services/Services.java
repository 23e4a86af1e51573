/*
 * Maps each class to one service instance, and get casts the stored object back to the requested
 * type.
 */
package com.zf.services;

import java.util.HashMap;
import java.util.Map;

public class Services {
   private Map<Class<?>, Object> m_services = new HashMap<Class<?>, Object>();

   public <T> T get(Class<T> clazz) {
      return clazz.cast(m_services.get(clazz));
   }

   public <T> void set(Class<T> clazz, T service) {
      // A null class is ignored, and setting the same class again replaces the earlier service.
      if(clazz != null) {
         m_services.put(clazz, service);
      }
   }

   public void cleanup() {
      m_services.clear();
   }
}
