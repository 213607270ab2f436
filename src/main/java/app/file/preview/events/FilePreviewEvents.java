/*
 * Event payloads that tell subscribers whether the file at filePath opened in a preview. Both
 * carry only the path, so listeners match results to files by comparing it.
 */
package app.file.preview.events;

/**
 * Results of opening a file in a preview view, posted on EventBus.
 */
public class FilePreviewEvents {

    public static class Preview {

        public static class Success {
            public String filePath;

            public Success(String filePath) {
                this.filePath = filePath;
            }
        }

        public static class Failure {
            public String filePath;

            public Failure(String filePath) {
                this.filePath = filePath;
            }
        }
    }
}
