package art.dinkel.anchor.ui;

public final class R {
    private R() {}
}
