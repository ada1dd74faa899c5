/*
 * Small dense-matrix routines on square double[][] arrays: determinants by cofactor expansion and
 * inverses by the adjugate formula, both built on Minor.
 */
package org.torvotia.math;

public class LinearSystem {
   public static double[][] Minor(int i, int j, double[][] M) {
      // Drops row i and column j; for a 3x3 matrix, Minor(0, 1, M) keeps rows 1 and 2 and columns
      // 0 and 2.
      double[][] m = new double[M.length - 1][M.length - 1];
      for (int k = 0; k < m.length; k++) for (int l = 0; l < m.length; l++) {
         if (k < i)
            if (l < j)
               m[k][l] = M[k][l];
            else
               m[k][l] = M[k][l + 1];
         else if (l < j)
            m[k][l] = M[k + 1][l];
         else
            m[k][l] = M[k + 1][l + 1];
        } 
      return m;
   }
  
   public static double Determinant(double[][] M) {
      // Expands recursively along the first row with alternating signs, so the cost grows
      // factorially with size.
      if (M.length > 1) {
         double d = 0.0;
         double s = 1.0;
         for (int j = 0; j < M.length; j++) {
            d += s * M[0][j] * Determinant(Minor(0, j, M));
            s = -s;
            }
         return d;
         }
      else 
         return M[0][0];
      }
   
   public static double[][] Invert(double[][] M) {
      double[][] m = new double[M.length][M.length];
      // A singular matrix makes d infinite, giving infinite or NaN entries instead of an
      // exception. Flipping d per row and s per column yields the sign (-1)^(i+j), and a 1x1 [[4]]
      // becomes [[0.25]].
      double d = 1.0 / Determinant(M);
      if (M.length > 1) {
         for (int i = 0; i < M.length; i++) {
            double s = d;
            for (int j = 0; j < M.length; j++) {
               // the inverse is the transposed cofactor matrix over the determinant
               m[j][i] = s * Determinant(Minor(i, j, M));
               s = -s;
               }
               d = -d;
            }
         return m;
         }
      else {
        m[0][0] = d;
        return m;
        }
      }
}
