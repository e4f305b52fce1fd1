package art.dinkel.anchor.data;

public final class R {
    private R() {}
}
