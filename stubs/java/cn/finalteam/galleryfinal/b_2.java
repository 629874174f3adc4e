// Working replacement for the photo picker library (not served): the function settings (camera,
// edit, crop, rotate and the like). This replacement picks one photo and has none of those screens,
// so it only holds them.
package cn.finalteam.galleryfinal;

public class b_2 {

    final boolean[] functions = new boolean[8];

    public static class a {
        private final b_2 config = new b_2();

        public a a(boolean on) {
            return set(0, on);
        }

        public a b(boolean on) {
            return set(1, on);
        }

        public a c(boolean on) {
            return set(2, on);
        }

        public a d(boolean on) {
            return set(3, on);
        }

        public a e(boolean on) {
            return set(4, on);
        }

        public a f(boolean on) {
            return set(5, on);
        }

        public a g(boolean on) {
            return set(6, on);
        }

        public a h(boolean on) {
            return set(7, on);
        }

        private a set(int index, boolean on) {
            config.functions[index] = on;
            return this;
        }

        public b_2 a() {
            return config;
        }
    }
}
