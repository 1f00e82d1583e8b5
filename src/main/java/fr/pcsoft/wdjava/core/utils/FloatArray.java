/*
 * Stores floats in a plain array that grows as it fills, with size counting the values added.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.Arrays;

// A growing list of floats, without boxing
public class FloatArray {
   private float[] values;
   private int size = 0;

   public FloatArray(int capacity) {
      values = new float[capacity];
   }

   public void add(float value) {
      if (size == values.length) {
         // Doubles the capacity with 8 as the least, so a capacity of 0 grows to 8 on the first
         // add.
         values = Arrays.copyOf(values, Math.max(8, size * 2));
      }
      values[size++] = value;
   }

   public float get(int index) {
      return values[index];
   }

   public int size() {
      return size;
   }
}
