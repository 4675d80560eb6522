package cyvinia.support;

/**
 * 基础实体类
 */
public class BaseEntity {

}
