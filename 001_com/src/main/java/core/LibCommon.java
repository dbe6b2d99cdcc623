package core;

public class LibCommon {
}
