package core.helper;

public class Account {
}
